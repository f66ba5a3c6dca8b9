/*
 * Runs WeChat sign-in authorization as one shared instance per process. obtain and getInstance
 * build it on the application context, and its constructor registers a broadcast receiver for
 * AUTH_CALLBACK_ACTION. Callers set appId, then call regToWX to create and register the IWXAPI,
 * then call sendAuthToWX. The result comes back as a broadcast, which the receiver turns into a
 * result map or a failure and passes to callbacks added with addCallback. transmitTokenToSDK
 * separately exchanges a refresh token through WXTokenRefreshAdapter and sends the new tokens to
 * the developer listener and the token store.
 */
package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tt.ug.le.game.TokenRefreshEventBuilder
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.le.game.CallerTrace
import com.tt.ug.le.game.frk
import com.tt.ug.le.game.frl
import com.tt.ug.le.game.WXTokenRefreshAdapter
import com.tt.ug.le.game.WXTokenStore
import java.lang.ref.SoftReference
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class WXAuth private constructor(context: Context) {
    /**
     * Any Throwable from the class lookup is caught by runCatching and turned into false, so a
     * missing WeChat SDK never fails the caller.
     */
    private object WxApiExistChecker: () -> Boolean {
        override fun invoke(): Boolean {
            return kotlin.runCatching {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI")
                true
            }.getOrElse {
                kotlin.run {
                    Logger.d(TAG, "WX API not exist.")
                    false
                }
            }
        }
    }

    private val context: Context = context
    private val tokenSp: WXTokenStore = WXTokenStore.a.a(this.context)

    /**
     * Keyed by callback.hashCode(), so adding the same callback twice replaces its entry rather
     * than adding a second one. Soft references let callbacks be collected. A cleared entry stays
     * in the map, and dispatch skips it because get() returns null.
     */
    private val callbackMap = HashMap<Int, SoftReference<ICallback>>()

    /**
     * 首次使用时检查一次能否加载微信sdk的`IWXAPI`类
     */
    private val isWxApiExistLazy: Lazy<Boolean> = lazy(WxApiExistChecker)

    /**
     * regToWX and isWxAuthAvailable treat a null or blank value as not configured.
     */
    var appId: String? = null
        set(value) {
            field = value
            Logger.d(TAG, "setAppId: \n ${CallerTrace.a()}")
        }

    /**
     * Null until regToWX creates it. While it is null, sendAuthToWX sends nothing and
     * isWxInstalled returns false.
     */
    var api: IWXAPI? = null

    private var developerTokenListenerRef: SoftReference<frk?>? = null
    private var developerTokenProviderRef: SoftReference<frl?>? = null

    init {
        // Must be assigned before the receiver registration below, which uses sContext.
        sContext = context.applicationContext
        val authReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent is treated as a failed authorization.
                if (intent != null) {
                    val authResult = intent.getBooleanExtra(AUTH_RESULT, false)
                    if (authResult) {
                        Logger.e(TAG, "authCode callback, result true")
                        val resultMap = LinkedHashMap<String, Any>()
                        // Each non-null bundle value is copied into a JSONObject stored under
                        // "extra"; for example, bundle {k=1} gives extra {"k":1}. Any missing
                        // extra simply leaves its key out of the map.
                        intent.getBundleExtra(AUTH_CALLBACK_DATA_KEY)?.let { bundle ->
                            val extra = JSONObject()
                            bundle.keySet()?.let {
                                for (key in it) {
                                    bundle.get(key)?.let { value ->
                                        extra.put(key, value)
                                    }
                                }
                            }
                            resultMap["extra"] = extra
                        }
                        intent.getStringExtra(AUTH_CODE)?.let {
                            resultMap[AUTH_CODE] = it
                        }
                        intent.getStringExtra(AUTH_OPEN_ID)?.let {
                            resultMap[AUTH_OPEN_ID] = it
                        }
                        authSuccess(resultMap)
                    } else if (!authResult) {
                        Logger.e(TAG, "authCode callback, result false")
                        authFailed()
                    }
                } else {
                    authFailed()
                    Logger.e(TAG, "authCode callback\uff0c intent is null")
                }
            }
        }
        // RECEIVER_NOT_EXPORTED exists only from Android 13. Older versions instead limit senders
        // to holders of a permission named after the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sContext.registerReceiver(authReceiver, IntentFilter(AUTH_CALLBACK_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            sContext.registerReceiver(authReceiver, IntentFilter(AUTH_CALLBACK_ACTION), "${sContext.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    companion object Instance {
        private const val TAG = "WXAuth"

        private lateinit var sContext: Context
        /**
         * Volatile so the double-checked locking in obtain sees a fully published instance.
         */
        @Volatile
        private var sInstance: WXAuth? = null

        /**
         * The scope and state are the same for every request sendAuthToWX makes.
         */
        private const val WX_AUTH_SCOPE = "snsapi_userinfo"
        private const val WX_AUTH_STATE = "pangrowth_sdk_auth"

        const val AUTH_CALLBACK_ACTION = "com.bytedance.wxauth_callback"
        const val AUTH_CALLBACK_DATA_KEY = "auth_data"
        const val AUTH_RESULT = "authResult"
        const val AUTH_CODE = "authCode"
        const val AUTH_OPEN_ID = "authOpenId"

        const val ERR_CODE_AUTH_FAILED = -999
        const val ERR_CODE_GET_TOKEN_FROM_SERVER_FAILED = -9991
        const val ERR_CODE_DEVELOPER_NOTIFY_UPDATE_FAILED = -9992

        @JvmStatic
        fun getInstance(context: Context): WXAuth {
            return obtain(context)
        }

        /**
         * Only the first call's context is used. Later calls return the existing instance whatever
         * context they pass.
         */
        fun obtain(context: Context): WXAuth {
            if (sInstance == null) {
                synchronized(WXAuth::class.java) {
                    if (sInstance == null) {
                        sInstance = WXAuth(context.applicationContext)
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * A blank appId returns at once. An existing api is only registered again. The elvis branch
     * runs only when api is null, because registerApp returns a non-null Boolean, so a false
     * result does not trigger it.
     */
    fun regToWX() {
        Logger.d(TAG, "regToWX before check appId, appId = $appId")
        if (appId.isNullOrBlank()) return
        Logger.d(TAG, "regToWX, appId = $appId")
        api?.registerApp(appId) ?: kotlin.run {
            if (!isWxApiExist()) {
                Logger.d(TAG, "regToWX failed, because WX API not exist.")
                return
            }

            val newApi = WXAPIFactory.createWXAPI(sContext, appId)
            api = newApi
            api?.registerApp(appId)
        }
    }

    /**
     * appId is not checked here. If api is null, no request is sent, but the "wx_auth" stage is
     * still marked.
     */
    fun sendAuthToWX() {
        Logger.d(TAG, "sendAuthToWX, appId = $appId")
        val req = SendAuth.Req()
        req.scope = WX_AUTH_SCOPE
        req.state = WX_AUTH_STATE
        api?.sendReq(req)
        LuckyCatConfigManager.getInstance().markStage("wx_auth")
    }

    /**
     * Depends on api, so it returns false until regToWX has succeeded.
     */
    fun isWxInstalled(): Boolean {
        Logger.d(TAG, "isWxInstalled, appId = $appId, isWxApiExist = ${isWxApiExist()}")
        return api?.isWXAppInstalled ?: false
    }

    /**
     * Needs only a non-blank appId and the SDK class, not a created api.
     */
    fun isWxAuthAvailable(): Boolean {
        Logger.d(TAG, "isWxAuthAvailable, appId = $appId, isWxApiExist = ${isWxApiExist()}")
        return !appId.isNullOrBlank() && isWxApiExist()
    }

    /**
     * Shares the instance lock with authSuccess and authFailed, so adding a callback cannot
     * overlap a dispatch.
     */
    fun addCallback(callback: ICallback) {
        synchronized(this) {
            callbackMap[callback.hashCode()] = SoftReference(callback)
        }
    }

    fun getDeveloperTokenProvider() = developerTokenProviderRef?.get()

    fun setDeveloperTokenProvider(provider: frl?) {
        developerTokenProviderRef = SoftReference(provider)
    }

    fun registerDeveloperTokenListener(tokenListener: frk) {
        Logger.d(TAG, "WXAuth: register token listener, $tokenListener")
        this.developerTokenListenerRef = SoftReference(tokenListener)
    }

    fun getDeveloperTokenListener() = developerTokenListenerRef?.get()

    /**
     * Only refreshToken decides validity. accessToken and openId are just logged, and a null or
     * empty refreshToken records a failed refresh event without calling the adapter.
     */
    fun transmitTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        Logger.d(TAG, "WXAuth: transmitTokenToSDK, $accessToken, $refreshToken, $openId, appId = $appId")
        val allValid = !refreshToken.isNullOrEmpty()
        if (allValid) {
            WXTokenRefreshAdapter.a(refreshToken, object : WXTokenRefreshAdapter.a {
                // On success, the developer listener is told first, then the token store gets e()
                // followed by the new values, and finally a success event records the access token
                // and openId.
                override fun a(data: WXTokenData) {
                    developerTokenListenerRef?.get()?.a(data.accessToken, data.refreshToken, data.openId)
                    tokenSp.e()
                    tokenSp.a(data.accessToken, data.refreshToken, data.openId)
                    TokenRefreshEventBuilder().apply {
                        a(true)
                        a(data.accessToken)
                        b(data.openId)
                        c()
                    }
                    Logger.e(TAG, "transmitTokenToSDK, refresh token success, accessToken = $accessToken, refreshToken = $refreshToken, openId = $openId")
                }

                override fun a(errCode: Int, msg: String) {
                    Logger.e(TAG, "transmitTokenToSDK, refresh token failed : msg = $msg, errCode = $errCode")
                    TokenRefreshEventBuilder().apply {
                        a(false)
                        c()
                    }
                }

                // This third adapter callback is deliberately ignored.
                override fun a() {
                    // do nothing
                }
            })
        } else {
            Logger.e(TAG, "transmitTokenToSDK, not all data valid, accessToken = $accessToken, refreshToken = $refreshToken, openId = $openId")
            TokenRefreshEventBuilder().apply {
                a(false)
                c()
            }
        }
    }

    /**
     * Callbacks run while the lock is held. Ones whose getAutomaticRemove is true are removed
     * after this single delivery, and the rest stay for later results.
     */
    private fun authSuccess(resultMap: Map<String, Any>) {
        Logger.i(TAG, "authSuccess , callback size is " + callbackMap.size)
        synchronized(this) {
            val iterator = callbackMap.values.iterator()
            while (iterator.hasNext()) {
                val callback = iterator.next().get()
                callback?.onSuccess(resultMap)
                if (callback?.getAutomaticRemove() == true) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Removes auto-remove callbacks in the same way authSuccess does, so a one-shot callback
     * receives exactly one of onSuccess or onFailure.
     */
    private fun authFailed() {
        Logger.i(TAG, "authFailed , callback size is " + callbackMap.size)
        synchronized(this) {
            val iterator = callbackMap.values.iterator()
            while (iterator.hasNext()) {
                val callback = iterator.next().get()
                callback?.onFailure()
                if (callback?.getAutomaticRemove() == true) {
                    iterator.remove()
                }
            }
        }
    }

    private fun isWxApiExist(): Boolean {
        return isWxApiExistLazy.value
    }

    /**
     * onOpenWx has an empty default body and is not called anywhere in this class.
     */
    interface ICallback {
        fun onSuccess(resultMap: Map<String, Any>)
        fun onOpenWx() {}
        fun onFailure()
        fun getAutomaticRemove(): Boolean
    }
}
