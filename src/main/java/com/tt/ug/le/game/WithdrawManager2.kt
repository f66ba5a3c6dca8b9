/*
 * Runs a cash withdrawal: an optional login, then a payout channel chosen from the task key's
 * suffix, then WeChat or Alipay authorization, then a withdrawal request through
 * WithdrawRequester. Control goes goWithdraw, then goWithdrawAfterAgree, then goWithdrawByWechat
 * or goWithdrawByAlipay, and each stage continues only from inside the asynchronous callback of
 * the one before. Both channels hold the caller's WithdrawCallback in a nullable local that is
 * cleared after its first report, so a late SDK or server callback cannot report a second status.
 * The Alipay fallback to the H5 page reports no status at all. The object-level toastShown flag is
 * shared by every call in the process.
 */
package com.tt.ug.le.game

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.rewards.game.ResultCallback
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckyCatManager
import com.tt.ug.reward.game.SettingsManager

object WithdrawManager2 {
    /**
     * Gates the withdrawal on login only when SettingsManager.isWithdrawPostLogin() is true. In
     * that case a user who is not logged in is sent through login first: success continues the
     * withdrawal and failure reports WITHDRAW_CANCEL_NOT_LOGIN. When the setting is false, login
     * state is not checked at all.
     */
    fun goWithdraw(activity: Activity,
                   enterFrom: RedPacketEnterFrom,
                   cashAmount: Int,
                   cashTaskKey: String,
                   showToast: Boolean,
                   urlParams: Map<String, String>,
                   callback: WithdrawCallback,

                   ) {


        val withdrawWithoutSignIn: Boolean = SettingsManager.isWithdrawPostLogin()
        val isSignIn: Boolean = LuckyCatConfigManager.getInstance().isLogin()
        Logger.d(TAG, "goWithdraw, withdrawWithoutSignIn = $withdrawWithoutSignIn, isSignIn = $isSignIn")

        // The stage mark and the start event fire before any branch, so they are recorded even
        // when login later fails.
        LuckyCatConfigManager.getInstance().markStage("start_withdraw")
        WithdrawEventHelper.reportWithdrawStart(enterFrom)
        if (withdrawWithoutSignIn) {
            //没有登录,先登录一下
            if (!isSignIn) {
                Logger.d(TAG, "not sign in, sign in first.")
                LuckyCatConfigManager.getInstance().login(activity, "", "", object : ILoginCallback {
                    override fun loginSuccess() {
                        Logger.d(TAG, "login success")
                        goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showToast, urlParams, callback)
                    }

                    override fun loginFailed(errCode: Int, errMsg: String) {
                        Logger.d(TAG, "login fail")
                        callback.onWithdrawResult(WithdrawStatus.WITHDRAW_CANCEL_NOT_LOGIN)
                    }
                })
            } else {
                Logger.d(TAG, "had been signed in, withdraw.")
                goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showToast, urlParams, callback)
            }
        } else {
            Logger.d(TAG, "unnecessary to check signing in status. just withdraw.")
            goWithdrawAfterAgree(activity, enterFrom, cashAmount, cashTaskKey, showToast, urlParams, callback)
        }
    }

    /**
     * Picks the channel from the suffix of cashTaskKey, ignoring case. For example, "task_weixin"
     * and "TASK_WEIXIN" go to WeChat, while "task_alipay" or any other ending goes to Alipay. The
     * Alipay path takes neither showToast nor showErrorToast.
     */
    fun goWithdrawAfterAgree(context: Activity,
                             enterFrom: RedPacketEnterFrom,
                             cashAmount: Int,
                             cashTaskKey: String,
                             showToast: Boolean,
                             urlParams: Map<String, String>,
                             callback: WithdrawCallback,
                             showErrorToast: Boolean = true) {
        Logger.d(TAG, "goWithDrawAfterAgree")
        if (!cashTaskKey.endsWith("_weixin", ignoreCase = true)) {
            Logger.d(TAG, "cashAmount = $cashAmount, by alipay")
            goWithdrawByAlipay(context, enterFrom, cashAmount, cashTaskKey, urlParams, callback)
        } else {
            Logger.d(TAG, "cashAmount = $cashAmount，by wechat pay")
            // WeChat withdrawal continues only after the user agrees in the privacy dialog;
            // disagreeing ends the flow with WITHDRAW_WX_AUTH_DISAGREE.
            PrivacyHelper.showPrivacyDialog(context, object : PrivacyDialogActivity.PrivacyCallback {
                override fun onAgree() {
                    Logger.d(TAG, "agree")
                    goWithdrawByWechat(context, enterFrom, cashAmount, cashTaskKey, showToast, urlParams, callback, showErrorToast)
                }

                override fun onDisagree() {
                    Logger.d(TAG, "disagree")
                    callback.onWithdrawResult(WithdrawStatus.WITHDRAW_WX_AUTH_DISAGREE)
                }
            })
        }
    }

    /**
     * Tries the cheapest credential first. A still-valid stored access token withdraws at once.
     * Otherwise a stored refresh token is refreshed, and failing that a full WeChat authorization
     * is requested. Every result is reported once through the captured callback.
     */
    fun goWithdrawByWechat(context: Activity,
                           enterFrom: RedPacketEnterFrom,
                           cashAmount: Int,
                           cashTaskKey: String,
                           showToast: Boolean,
                           urlParams: Map<String, String>,
                           callback: WithdrawCallback,
                           showErrorToast: Boolean = true) {
        Logger.d(TAG, "goWithdrawByWechat")
        // Captured by every nested callback below. Setting it to null after the first report is
        // what stops a second status, for example an auth success that arrives after the timeout
        // has already fired.
        var withdrawCallback: WithdrawCallback? = callback
        // -1 means no auth result yet, 0 means success and 1 means failure. Only the resume
        // timeout check reads it.
        var authResult = -1
        WithdrawEventHelper.reportWechatWithdrawStart(enterFrom)
        // Handles the server's answer to the withdrawal request. Success reports
        // WITHDRAW_SUCCESS_DIALOG. Failure reports the error code as an event, optionally toasts
        // the server message and reports WITHDRAW_FAIL.
        val withdrawCallback1: WithdrawRequester.Callback = object : WithdrawRequester.Callback {
            override fun onSuccess(recordId: String) {
                Logger.d(TAG, "goWithdrawByWechat withdrawCallback onSuccess")
                WithdrawEventHelper.reportWithdrawResult(enterFrom, 0)
                withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_SUCCESS_DIALOG)
                withdrawCallback = null
            }

            override fun onFail(i: Int, errMsg: String) {
                Logger.d(TAG, "goWithdrawByWechat withdrawCallback onFail $i, $errMsg")
                WithdrawEventHelper.reportWithdrawResult(enterFrom, i)
                // 展示错误信息。
                if (showErrorToast) {
                    Toast.makeText(LuckyCatConfigManager.getInstance().getAppContext(), errMsg, Toast.LENGTH_SHORT).show()
                }
                withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_FAIL)
                withdrawCallback = null
            }
        }

        // Shared by the refresh path and the full authorization path, so both end the same way.
        val wxCallback: WXTokenManager.Callback = object : WXTokenManager.Callback {
            override fun onSuccess(data: WXTokenData) {
                Logger.d(TAG, "goWithdrawByWechat wxCallback onSuccess $data")
                authResult = 0
                // A null callback here means a status was already delivered, so no withdrawal is
                // sent.
                if (withdrawCallback != null) {
                    // 微信授权成功
                    WithdrawEventHelper.reportWechatAuthResult(enterFrom, true, "auth_success")
                    // 发送微信提现
                    WithdrawRequester.withdrawByWechat(cashAmount, cashTaskKey, data.openId, data.accessToken, urlParams, withdrawCallback1)
                }
            }

            override fun onFailure(i: Int, msg: String) {
                Logger.d(TAG, "goWithdrawByWechat wxCallback onFailure $i $msg")
                authResult = 1
                if (withdrawCallback != null) {
                    // 微信授权失败
                    WithdrawEventHelper.reportWechatAuthResult(enterFrom, false, "auth_fail")
                    if (showErrorToast) {
                        Toast.makeText(LuckyCatConfigManager.getInstance().getAppContext(), WX_AUTH_FAIL_TIP, Toast.LENGTH_SHORT).show()
                    }
                    withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_WX_AUTH_FAIL)
                    withdrawCallback = null
                }
            }

            // Watches for the user returning from WeChat, so that a missing auth result can be
            // turned into a timeout.
            override fun onAuthStart() {
                // 监听页面恢复，检测微信授权结果是否超时。
                context.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityResumed(curActivity: Activity) {
                        if (curActivity === context) {
                            if (withdrawCallback != null) {
                                Logger.d(TAG, "current activity resumed")
                                // On return without a result, the code waits 3000 ms. If the user
                                // resumes at time t and the result arrives at t+1s, authResult is
                                // 0 and the delayed check does nothing. If nothing arrives by
                                // t+3s, WITHDRAW_TIMEOUT is reported and any later result is
                                // ignored because the callback is null.
                                if (authResult == -1) {
                                    Logger.d(TAG, "current activity resumed, but no auth result")
                                    // 页面恢复后如果3秒内没有回调结果，超时处理。
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if (authResult == -1 && withdrawCallback != null) {
                                            Logger.d(TAG, "still no auth result after 3 secs")
                                            WithdrawEventHelper.reportWechatAuthResult(enterFrom, false, "timeout")
                                            withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_TIMEOUT)
                                            withdrawCallback = null
                                        }
                                    }, 3000)
                                }
                            }
                        }
                        // This sits outside the activity check, so the listener is removed on the
                        // first resume of any activity, whether or not it was this one.
                        context.application.unregisterActivityLifecycleCallbacks(this)
                    }

                    override fun onActivityPaused(curActivity: Activity) {}


                    override fun onActivityDestroyed(curActivity: Activity) {}

                    override fun onActivityCreated(curActivity: Activity, savedInstanceState: Bundle?) {}

                    override fun onActivityStarted(curActivity: Activity) {}

                    override fun onActivityStopped(curActivity: Activity) {}

                    override fun onActivitySaveInstanceState(curActivity: Activity, outState: Bundle) {}
                })
            }
        }

        // 检查微信是否安装
        if (!WXAuth.Instance.getInstance(context).isWxInstalled()) {
            Logger.d(TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")

            withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_WX_NO_INSTALL)
            withdrawCallback = null
            return
        }
        // 本地有access_token，校验是否过期，如过期，刷新token
        val accessToken: String? = WXTokenStore.a.a(context).accessToken

        // Both a non-null stored token and the manager's validity check are needed to skip
        // refreshing and authorization.
        if (accessToken != null && WXTokenManager.isAccessTokenValid()) {
            Logger.d(TAG, "goWithdrawByWechat access_token有效")
            WithdrawEventHelper.reportWechatAuthResult(enterFrom, true, "access_token_valid")
            WithdrawRequester.withdrawByWechat(cashAmount, cashTaskKey, WXTokenStore.a.a(context).openId ?: "", WXTokenStore.a.a(context).accessToken
                ?: "", urlParams, withdrawCallback1)
        } else {
            // An empty or missing refresh token falls through to full authorization.
            if (!WXTokenStore.a.a(context).refreshToken.isNullOrEmpty()) {
                Logger.d(TAG, "goWithdrawByWechat refresh_token刷新access_token")
                WXTokenManager.refreshAccessToken(WXTokenStore.a.a(context).refreshToken ?: "", urlParams, wxCallback)
            } else {
                //配置文件appId 不生效
                if (WXAuth.Instance.getInstance(context).appId.isNullOrEmpty()) {
                    Logger.d(TAG, "goWithdrawByWechat no_params")

                    withdrawCallback?.onWithdrawResult(WithdrawStatus.WITHDRAW_WX_NO_PARAMS)
                    withdrawCallback = null
                    WithdrawEventHelper.reportWechatAuthResult(enterFrom, false, "no_params")
                } else {
                    Logger.d(TAG, "goWithdrawByWechat 微信授权获取access_token appId = ${WXAuth.Instance.getInstance(context).appId}")
                    // Because toastShown is only ever set to true, the progress toast shows at
                    // most once per process, even across separate withdrawals.
                    if (showToast && !toastShown) {
                        toastShown = true
                        val toast = Toast(context)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.view = LayoutInflater.from(context).inflate(R.layout.luckycat_indeterminate_progress_toast, null)
                        toast.duration = Toast.LENGTH_SHORT
                        toast.show()
                    }
                    // The result arrives in wxCallback, and onAuthStart arms the resume timeout.
                    WXTokenManager.requestAuth(wxCallback)
                }
            }
        }
    }

    @JvmStatic
    fun openWithdrawH5(context: Context) {
        LuckyCatManager.getInstance().openSchema(context, SchemaModel.Builder
        ().setPageType(9).setHideBar(true).setHideStatusBar(true).setNeedEncode(false).build())

    }

    /**
     * Tries cached Alipay auth info first. If none is cached, it checks that the Alipay app and
     * API exist, queries auth info from the server, and finally runs a full authorization. A
     * missing app or API, or a failed authorization, opens the H5 withdraw page and leaves
     * callback uncalled.
     */
    @JvmStatic
    fun goWithdrawByAlipay(context: Activity,
                           enterFrom: RedPacketEnterFrom,
                           cashAmount: Int,
                           cashTaskKey: String,
                           urlParams: Map<String, String>,
                           callback: WithdrawCallback) {
        Logger.d(TAG, "goWithdrawByAlipay")
        // Cleared after its first report so the withdrawal result is delivered at most once.
        var withdrawCallback1: WithdrawCallback? = callback

        val withdrawCallback: WithdrawRequester.Callback = object : WithdrawRequester.Callback {
            override fun onSuccess(recordId: String) {
                Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onSuccess")
                WithdrawEventHelper.reportWithdrawResult(enterFrom, 0)
                withdrawCallback1?.onWithdrawResult(WithdrawStatus.WITHDRAW_SUCCESS_DIALOG)
                withdrawCallback1 = null
            }

            override fun onFail(i: Int, errMsg: String) {
                Logger.d(TAG, "goWithdrawByAlipay withdrawCallback onFail $i, $errMsg")
                WithdrawEventHelper.reportWithdrawResult(enterFrom, i)
                withdrawCallback1?.onWithdrawResult(WithdrawStatus.WITHDRAW_FAIL)
                withdrawCallback1 = null
            }
        }

        // The return inside this inline apply exits goWithdrawByAlipay itself. Cached info counts
        // only as an array of exactly three entries with a non-empty user id at index 0; indexes 1
        // and 2 are logged as nickname and mobile.
        val alipay = AlipayAuthStore.getInstance(context).apply {

            val authInfo: Array<String?>? = getAuthInfo()
            if (authInfo != null && authInfo.size == 3 && !authInfo[0].isNullOrEmpty()) {
                val userId = authInfo[0]!!
                Logger.d(TAG, "goWithdrawByAlipay: getAuthInfo,  userId = $userId, nickName = ${authInfo[1]}， mobile = ${authInfo[2]}")
                WithdrawRequester.withdrawByAlipay(cashAmount, cashTaskKey, userId, urlParams, withdrawCallback)
                return
            }
        }
        // Both fallbacks open the H5 page and return without reporting a status.
        if (!AlipayHelper.isAlipayInstalled(context)) {
            Logger.d(TAG, "goWithdrawByAlipay: alipay not installed.")
            openWithdrawH5(context)
            return

        } else if (!AlipayApi.isApiExist()) {
            Logger.d(TAG, "goWithdrawByAlipay: alipay api not exist.")
            openWithdrawH5(context)
            return
        }

        // A successful server query caches the auth info, so the next withdrawal takes the cached
        // path above.
        AlipayApi.queryAuthInfo(object : ResultCallback<AlipayUserInfo> {
            override fun onResult(userInfo: AlipayUserInfo?, errCode: Int, errMsg: String?) {
                val success = (errCode == 0)
                if (success) {
                    alipay.saveAuthInfo(userInfo!!.getUserId(), userInfo.getNickName(), userInfo.getMobile(), userInfo.getTimestamp())
                    Logger.d(TAG, "goWithdrawByAlipay: query auth info from server: userId = ${userInfo.getUserId()}, nickName = ${userInfo.getNickName()}， mobile = ${userInfo.getMobile()},  timestamp = ${userInfo.getTimestamp()}")
                    WithdrawRequester.withdrawByAlipay(cashAmount, cashTaskKey, userInfo.getUserId(), urlParams, withdrawCallback)
                } else {
                    Logger.d(TAG, "goWithdrawByAlipay: query auth info from server failed, request alipay auth. ")
                    // Only a failed server query leads to a full Alipay authorization.
                    startAlipayAuth(object : ResultCallback<AlipayUserInfo> {
                        override fun onResult(userInfo: AlipayUserInfo?, errCode: Int, errMsg: String?) {
                            // This step also requires non-null user info, unlike the server query
                            // above, which checks only the error code.
                            val success = (userInfo != null && errCode == 0)
                            if (success) {
                                WithdrawRequester.withdrawByAlipay(cashAmount,
                                    cashTaskKey,
                                    userInfo!!.getUserId(),
                                    urlParams,
                                    withdrawCallback)
                                Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth success, withdraw by alipay")
                            } else {
                                openWithdrawH5(context)
                                Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth failed, goto h5")
                            }
                        }


                    })
                }
            }
        })
    }

    @JvmStatic
    fun startAlipayAuth(callback: ResultCallback<AlipayUserInfo>) {
        requestAlipaySign(callback)
    }

    /**
     * Chains three asynchronous steps: fetch a sign, authorize in Alipay with it, then exchange
     * the auth result for user info on the server. A non-zero errCode at any step calls callback
     * with null and that code, and the chain stops.
     */
    @JvmStatic
    private fun requestAlipaySign(callback: ResultCallback<AlipayUserInfo>) {
        AlipayApi.requestSign(object : ResultCallback<String> {
            override fun onResult(sign: String?, errCode: Int, errMsg: String?) {
                Logger.d(TAG, "WithdrawManager:request alipay auth, request sign, value = $sign, errCode = $errCode, errMsg =$errMsg")
                val signSuccess = (errCode == 0)
                if (!signSuccess) {
                    callback.onResult(null, errCode, errMsg)
                    Logger.d(TAG, "WithdrawManager: requestSign failed, errCode = $errCode, errMsg = $errMsg")
                } else {
                    AlipayHelper.requestAuth(sign, object : ResultCallback<AlipayAuthBean> {
                        override fun onResult(aliUserInfo: AlipayAuthBean?, errCode: Int, errMsg: String?) {

                            val userInfoSuccess = (errCode == 0)
                            if (!userInfoSuccess) {
                                callback.onResult(null, errCode, errMsg)
                                Logger.d(TAG, "WithdrawManager: alipay auth failed, errCode = $errCode, errMsg = $errMsg")
                            } else {
                                Logger.d(TAG, "WithdrawManager: alipay authSuccess, AlipayAuthBean = $aliUserInfo")
                                AlipayApi.requestUserInfo(aliUserInfo!!, object : ResultCallback<AlipayUserInfo> {
                                    override fun onResult(userInfoFromServer: AlipayUserInfo?, errCode: Int, errMsg: String?) {
                                        val requestSuccess = (errCode == 0)
                                        if (!requestSuccess) {
                                            callback.onResult(null, errCode, errMsg)
                                            Logger.d(TAG, "WithdrawManager: requestUserInfo failed.")
                                        } else {
                                            // The caller is notified before the auth info is
                                            // saved, so anything it reads from the store during
                                            // this callback is not yet updated.
                                            callback.onResult(userInfoFromServer, errCode, errMsg)
                                            // Uses the SDK's context rather than an activity,
                                            // because no activity reaches this chain.
                                            AlipayAuthStore.getInstance(InnerManager.getContext()).apply { saveAuthInfo(userInfoFromServer!!.getUserId(), userInfoFromServer.getNickName(), userInfoFromServer.getMobile(), userInfoFromServer.getTimestamp()) }

                                            Logger.d(TAG, "WithdrawManager: requestUserInfo success, userId = ${userInfoFromServer!!.getUserId()}")
                                        }
                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
    }


    /**
     * Process-wide and never reset, so it limits the progress toast to one appearance over the
     * whole process.
     */
    private var toastShown = false
    private const val TAG = "WithDrawManager"
    /**
     * The toast text shown when WeChat authorization fails and error toasts are enabled.
     */
    const val WX_AUTH_FAIL_TIP = "微信授权失败"


    /**
     * Receives the single final status of a withdrawal. The Alipay H5 fallback never calls it.
     */
    interface WithdrawCallback {
        fun onWithdrawResult(status: WithdrawStatus)
    }

    enum class WithdrawStatus {
        WITHDRAW_CANCEL_NOT_LOGIN,   // 没登录取消
        WITHDRAW_WX_AUTH_DISAGREE,  // 微信授权不同意
        WITHDRAW_WX_NO_INSTALL,  //微信未安装
        WITHDRAW_WX_NO_PARAMS,  //微信参数未配置
        WITHDRAW_WX_AUTH_FAIL,  //微信授权失败
        WITHDRAW_FAIL, // 提现失败
        WITHDRAW_SUCCESS_DIALOG, // 提现成功
        WITHDRAW_TIMEOUT // 超时
    }

    /**
     * Passed through only to the withdrawal event reports.
     */
    enum class RedPacketEnterFrom {
        RED_PACKET_AUTO,
        RED_PACKET
    }
}
