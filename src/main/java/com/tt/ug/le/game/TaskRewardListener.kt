/*
 * Receives a parsed RewardMoney on success, or an error code and message on failure.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

interface TaskRewardListener {
    fun onSuccess(reward: RewardMoney)

    fun onFailed(code: Int, msg: String)
}
