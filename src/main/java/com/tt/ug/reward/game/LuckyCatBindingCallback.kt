/*
 * Asks a remote endpoint whether a binding exists and reports the answer through a callback on the
 * main thread. checkBinding wraps the callback and hands a BindingCallbackTask to BackgroundTask.
 * The task gets a response from LuckyCatConfigManager and posts the callback through a main-looper
 * handler. The callback always receives the original key as its second argument, and true only
 * when the response's JSON err_no reads as 0.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper

import com.bytedance.pangle.transform.ZeusTransformUtils

import org.json.JSONObject

object LuckyCatBindingCallback {
    private const val BINDING_PATH = "/luckycat/open/v1/callback/binding"
    /**
     * This handler uses the main looper, so every callback runs on the UI thread no matter which
     * thread BackgroundTask uses.
     */
    private var handler = Handler(Looper.getMainLooper())

    fun checkBinding(key: String, callback: Function2<Boolean, String?, Unit>) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            Function2::class.java, "com.byted.rewards"
        ) as Function2<Boolean, String?, Unit>
        BackgroundTask.executeTask(
            ZeusTransformUtils.preCheckCast(
                BindingCallbackTask(wrappedCallback, key),
                Runnable::class.java, "com.byted.rewards"
            ) as Runnable
        )
    }

    private class BindingCallbackTask(
        callback: Function2<Boolean, String?, Unit>,
        key: String
    ) :
        Runnable {
        private val callback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            Function2::class.java, "com.byted.rewards"
        ) as Function2<Boolean, String?, Unit>
        private val key: String
        override fun run() {
            // The request body is an empty JSON object, and the URL is the configured host
            // followed by BINDING_PATH.
            val requestBody = JSONObject()
            val netResponse = LuckyCatConfigManager.getInstance().request(
                LuckyCatConfigManager.REQUEST_TYPE_API,
                LuckyCatConfigManager.getInstance().host + BINDING_PATH,
                requestBody
            )
            // A missing response or empty content counts as failure and returns early with false.
            if (netResponse == null || (ZeusTransformUtils.preCheckCast(
                    netResponse.content,
                    CharSequence::class.java, "com.byted.rewards"
                ) as CharSequence).length <= 0
            ) {
                handler.post(
                    ZeusTransformUtils.preCheckCast(
                        Runnable(
                            { callback.invoke(java.lang.Boolean.valueOf(false), key) }),
                        Runnable::class.java, "com.byted.rewards"
                    ) as Runnable
                )
                return
            }
            // Parsing errors become null and so report false. optInt gives 0 for a missing key, so
            // content "{}" counts as success, while {"err_no":1} or non-JSON text report false.
            if (runCatching { JSONObject(netResponse.content).optInt("err_no") }.getOrNull() == 0) {
                handler.post(
                    ZeusTransformUtils.preCheckCast(
                        Runnable(
                            { callback.invoke(java.lang.Boolean.valueOf(true), key) }),
                        Runnable::class.java, "com.byted.rewards"
                    ) as Runnable
                )
            } else {
                handler.post(
                    ZeusTransformUtils.preCheckCast(
                        Runnable(
                            { callback.invoke(java.lang.Boolean.valueOf(false), key) }),
                        Runnable::class.java, "com.byted.rewards"
                    ) as Runnable
                )
            }
        }

        init {
            this.key = key
        }
    }
}
