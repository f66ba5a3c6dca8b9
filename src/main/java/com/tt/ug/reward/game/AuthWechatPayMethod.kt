/*
 * Answers the authWechatPay bridge call with a WeChat accessToken and openId, or with a failure.
 * handle gets a Context from the context provider and fails early when WeChat is missing. It then
 * takes one of three paths: it returns the cached tokens when TokenRefresher.isValid() holds, it
 * passes a refresh token to TokenRefresher.refresh, or it registers a WeChatTokenListener through
 * startAuth and then calls TokenRefresher.authorize. The listener is kept in the companion field
 * busListener and answers the callback when a TokenRefreshEvent reaches BusEventManager.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference

class AuthWechatPayMethod : BaseBridgeMethod() {

    override fun handle(params: BridgeParams, callback: GameModule.ResultCallback, platformType: PlatformType) {
        Logger.d(LOG_TAG, "${getName()} called with params $params")
        val iContextProvider = getContextProvider()
        if (iContextProvider != null) {
            val jsBridgeModuleProviderContext = iContextProvider.getService(Context::class.java)
            if (jsBridgeModuleProviderContext != null) {
                val wxAuth = WXAuth.getInstance(jsBridgeModuleProviderContext)

                //Return directly if uninstalled
                if (!wxAuth.isWxInstalled()) {
                    // The user sees a message built from the wx_not_installed_hint string, and the
                    // caller also gets failure code 0.
                    LuckyCatConfigManager.getInstance().showMessage(jsBridgeModuleProviderContext, jsBridgeModuleProviderContext.resources.getString(R.string.wx_not_installed_hint))
                    Logger.i(LOG_TAG, "Wechat has not been installed")
                    sendFailure(callback, 0, "Wechat has not been installed")
                    return
                }

                //Check in the cache whether there are accessToken, openId, refreshToken required by the wechat payment module
                val tokenProvider = TokenStorageProvider[jsBridgeModuleProviderContext]
                val accessToken = tokenProvider.accessToken
                val openId = tokenProvider.openId
                val refreshToken = tokenProvider.refreshToken
                // One missing or empty value among the three cached tokens is enough to skip the
                // cache entirely.
                if (accessToken.isNullOrEmpty() || openId.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
                    // Whether there is developer-initiated authorized accessToken, openId, refreshToken in the wechat library
                    val developerTokenProvider = wxAuth.getDeveloperTokenProvider()
                    val developerAccessToken = developerTokenProvider?.accessToken
                    val developerRefreshToken = developerTokenProvider?.refreshToken
                    val developerOpenId = developerTokenProvider?.openId
                    // All three developer values must be non-null and non-empty; if
                    // developerTokenProvider is null, all three are null and authorization starts.
                    if (developerAccessToken != null && developerAccessToken.isNotEmpty() && developerOpenId != null && developerOpenId.isNotEmpty() && developerRefreshToken != null && developerRefreshToken.isNotEmpty()
                    ) {
                        TokenRefresher.refresh(developerRefreshToken, this, callback)
                        Logger.i(LOG_TAG, "refresh developer token")
                    } else {
                        // If it does not exist as required, the authorized API in the wechat library is called.
                        startAuth(this, callback)
                        TokenRefresher.authorize(this, callback)
                        Logger.i(LOG_TAG, "developer token info is : accessToken = " + maskToken(developerAccessToken) + ", refreshToken = " + maskToken(developerRefreshToken) + ", openId = " + developerOpenId + ", requestAuth")
                    }
                } else {
                    val isValid = TokenRefresher.isValid()
                    //The accessToken, openId, refreshToken required by the wechat payment module exist in the cache.
                    if (isValid) {
                        Logger.i(LOG_TAG, "cached token valid, return to FE")
                        // accessToken is still within the validity period
                        val result = LinkedHashMap<String, Any>()
                        result["accessToken"] = accessToken!!
                        result["openId"] = openId!!
                        sendResult(callback, result, "success")
                    } else {
                        // accessToken expired, refresh accessToken
                        TokenRefresher.refresh(refreshToken, this, callback)
                        Logger.i(LOG_TAG, "cached token invalid, refresh token")
                    }
                }
                // This return stops a handled request from also reaching the "context not
                // provided" failure below.
                return
            }
        }
        // Reached when either the context provider or its Context service is null.
        sendFailure(callback, 0,"context not provided in host")
    }

    /**
     * Holds the method and callback through soft references, so if the garbage collector clears
     * either one, the event is consumed and no reply is sent.
     */
    private class WeChatTokenListener(val methodRef: SoftReference<AuthWechatPayMethod>, val callbackRef: SoftReference<GameModule.ResultCallback>) : BusEventListener {
        override fun onBusEvent(busEvent: BaseResult) {
            if (busEvent is TokenRefreshEvent) {
                // The listener unregisters itself on the first TokenRefreshEvent, so it answers at
                // most once; other event types are ignored and leave it registered.
                BusEventManager.getInstance().unregister(this)
                Logger.e(LOG_TAG, "GetWXTokenMethod onBusEvent,  methodRef.get is " + methodRef.get()
                        + ", callbackRef.get is " + callbackRef.get()
                        + ", isRefreshSuccess = " + busEvent.isRefreshSuccess
                        + ", accessToken = " + maskToken(busEvent.accessToken)
                        + ", openId = " + busEvent.openId)
                val refreshSuccess = busEvent.isRefreshSuccess
                val accessToken = busEvent.accessToken
                val openId = busEvent.openId
                // A success flag is not enough: an empty accessToken or openId is also reported as
                // failure.
                if (refreshSuccess && !accessToken.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                    val callback = callbackRef.get()
                    if (callback != null) {
                        val method = methodRef.get()
                        if (method != null) {
                            val result = LinkedHashMap<String, Any>()
                            result["accessToken"] = accessToken
                            result["openId"] = openId
                            method.sendResult(callback, result)
                        }
                    }
                } else {
                    val callback = callbackRef.get()
                    if (callback != null) {
                        val method = methodRef.get()
                        if (method != null) {
                            // Any refresh failure, or missing token data, reaches the front end as
                            // code -9992 with message "failed".
                            method.sendFailure(callback, -9992,"failed")
                        }
                    }
                }
            }
        }
    }

    companion object {

        private const val LOG_TAG = "WXAuth"
        /**
         * Shared by every instance, so only one pending authorization listener is registered at a
         * time.
         */
        private var busListener: BusEventListener? = null

        // Registers a listener that answers the callback once a token refresh event arrives
        @JvmStatic
        fun startAuth(method: AuthWechatPayMethod, callback: GameModule.ResultCallback) {
            // Each call's listener holds its own method and callback and replaces the earlier one.
            BusEventManager.getInstance().unregister(busListener)
            busListener = WeChatTokenListener(SoftReference(method), SoftReference(callback))
            BusEventManager.getInstance().register(busListener)
        }

        /**
         * The log shows "empty" for a null or blank token and "***" for any other token, so token
         * values never appear in logs.
         */
        private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) "empty" else "***"
    }

    override fun getName(): String {
        return "authWechatPay"
    }
}
