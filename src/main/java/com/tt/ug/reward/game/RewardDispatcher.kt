package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import org.json.JSONObject

/**
 * Claims a task's reward from the server (the task-done path of its key, see GetRewardTask). The
 * answer's data goes through the parser; results arrive on the main thread.
 */
object RewardDispatcher {
    @Suppress("UNCHECKED_CAST")
    fun <T> dispatch(request: RewardRequest, parser: ResultParser, callback: ResultCallback3<T>) {
        val params = JSONObject(request.extra?.toString() ?: "{}")
        if (request.isAwardAgain) {
            params.put("is_award_again", true)
        }
        request.userData?.forEach { (key, value) -> params.put(key, value) }
        BackgroundTask.executeTask(GetRewardTask("/" + request.key, params, object : IGetRewardCallback {
            override fun onSuccess(data: JSONObject) {
                callback.onSuccess(parser.parse(data) as T)
            }

            override fun onFailed(errCode: Int, errMsg: String?) {
                callback.onFailure(errCode, errMsg)
            }
        }))
    }
}
