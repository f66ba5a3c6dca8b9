/*
 * Process-wide mutable state shared by the reward game code, held as plain fields with no
 * synchronization. Setting context stores the wrapper that ZeusTransformUtils returns for the
 * com.byted.rewards package, so the getter returns that result rather than the argument.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback

object GameState {
    var context:Context? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, Context::class.java, "com.byted.rewards") as Context?
        }
    var adEventCallback: AbsExcitingAdEventCallback? = null
    /**
     * ApmHelper reads this flag to decide whether to show its missing-sdk debug toast.
     */
    var initialized = false
    var host:String = ""
    var rewardTag:String = ""
    var rewardId:String = ""
    var adShown :Boolean = false
    var adRewarded :Boolean = false
    var taskReady :Boolean = false
    var debugMode :Boolean = false
    var adClosed :Boolean = false
    var networkOk :Boolean = false
    var soundEnabled :Boolean = true
    var vibrationEnabled :Boolean = false
    var webviewPreloadDisabled :Boolean = false
}
