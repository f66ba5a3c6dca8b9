package com.tt.ug.reward.game

import android.app.Activity
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig
import org.json.JSONObject

// The configs RewardManager builds the service's LuckyCatConfig from, over the host's RewardConfig.

/** The host's account as applied through RedPackageSDK; login goes to the host's account service. */
class AccountConfigImpl(private val accountService: IAccountService?) : ILuckyCatAccountConfig {
    override fun isLogin(): Boolean = RewardAccountManager.isLoggedIn()

    override fun getUserId(): Long = RewardAccountManager.getUserId()

    override fun login(activity: Activity, platform: String?, source: String?, callback: ILoginCallback?) {
        val service = accountService
        if (service == null) {
            callback?.loginFailed(-1, "no account service")
            return
        }
        val params = HashMap<String, String>()
        platform?.let { params["platform"] = it }
        source?.let { params["source"] = it }
        service.login(activity, params, object : IRedLoginCallback {
            override fun onSuccess() {
                callback?.loginSuccess()
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback?.loginFailed(errCode, errMsg)
            }
        })
    }
}

/** The host app's ids: its app id, and the device id from the app log. */
class AppConfigImpl(private val redConfig: SdkConfig?) : ILuckyCatAppConfig {
    override fun getAppId(): String = RewardManager.rewardConfig_public?.appId ?: ""

    override fun getDeviceId(): String = AppLogProxy.getDid() ?: ""

    override fun getInstallId(): String = ""

    override fun getOaid(): String = ""
}

/** The reward server the host names in its extra config (AppConfigConstants.getHOST()), and its extra query. */
class NetworkConfigImpl(private val appConfig: IAppConfig?) : ILuckyCatNetworkConfig {
    override fun getHost(): String = appConfig?.extraConfig?.get(AppConfigConstants.getHOST()) as? String ?: ""

    override fun getExtraParams(): Map<String, String> = appConfig?.extraQuery ?: emptyMap()
}

/** Red-dot data goes to every listener the host registered through RedPackageSDK. */
class RedDotConfigImpl : ILuckyCatRedDotConfig {
    override fun onRedDotChanged(redDotData: JSONObject?) {
        RewardManager.notifyRedDot(redDotData)
    }
}

/** The SDK's analytics events go to the host's app log. */
object EventConfigImpl : ILuckyCatEventConfig {
    override fun onAppLogEvent(event: String, params: JSONObject?) {
        AppLogProxy.onEventV3(event, params ?: JSONObject())
    }
}

class WebviewConfigImpl(val needPrecreate: Boolean) : ILuckyCatWebviewConfig {
    override fun isNeedPrecreate(): Boolean = needPrecreate
}

class UIConfigImpl(val imageLoader: ILuckyCatImageLoader?) : ILuckyCatUIConfig

class AuthConfigImpl : ILuckyCatAuthConfig

class PermissionConfigImpl : ILuckyCatPermissionConfig

class ShareConfigImpl : ILuckyCatShareConfig

class JsBridgeConfigImpl : ILuckyCatJsBridgeConfig
