/*
 * Routes generic typed JSON messages: requestCommon wraps type, data and callback in a
 * CommonRequestTask for TaskExecutor, and onCommonCall forwards incoming messages to the one
 * registered listener, dropping them when none is registered.
 */
package com.bytedance.ug.sdk.luckycat.api.manager

import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.TaskExecutor
import com.tt.ug.reward.game.CommonRequestTask
import org.json.JSONObject

object CommonManager {

    /**
     * Only one listener is kept; registering again replaces the earlier one, and unregistering
     * clears it.
     */
    private var commonListenerCallback: ICommonListenerCallback? = null

    private const val TAG = "CommonManager"

    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        Logger.d(TAG, "requestCommon type $type data $data")
        TaskExecutor.execute(CommonRequestTask(type, data, callback))
    }

    fun registerCommonListener(callback: ICommonListenerCallback) {
        Logger.d(TAG, "registerCommonListener")
        commonListenerCallback = callback
    }

    fun unregisterCommonListener() {
        Logger.d(TAG, "unregisterCommonListener")
        commonListenerCallback = null
    }

    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d(TAG, "onCommonCall type $type data $data")
        commonListenerCallback?.onCommonCall(type, data)
    }
}
