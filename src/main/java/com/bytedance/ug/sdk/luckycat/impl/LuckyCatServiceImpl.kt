/*
 * LuckyCatServiceImpl implements ILuckyCatService by forwarding almost every call to a holder:
 * LuckyCatManager for init, schemas, listeners and rewards, FloatPendantFacade for the floating
 * pendant, CustomTaskManager for custom tasks, CommonManager for common requests, the
 * IWalletService from ServiceManager for wallet queries, and WXAuth or WXTokenStore for WX tokens.
 * The service class has no fields, so any state lives in those holders; init hands the application
 * and config to LuckyCatManager. onSettingData stores the new settings, sets
 * LocalPushManager.blocked from the same JSON and posts a pool refresh. The generic
 * createPendantView reads the wanted view interface from the callback's type argument and
 * dispatches to one loader per interface, and TimerPendantCallback turns the timer loader's model
 * into a ShortPlayTimerPendantView for the caller.
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.AppPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity
import com.bytedance.ug.sdk.luckycat.impl.view.TaskEntranceFactory
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tt.rewards.game.WebviewPoolHelper
import com.tt.ug.reward.game.AccountBindingManager
import com.tt.ug.reward.game.RewardAccountManager
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.HandlerUtils
import com.tt.ug.reward.game.PendantLauncher
import com.tt.ug.le.game.TimerPendantFetcher
import com.tt.rewards.game.ShortPlayTimerPendantView
import com.tt.rewards.game.ShortPlayPendantModel
import com.tt.rewards.game.FloatPendantFacade
import com.tt.ug.le.game.RedDotFetcher
import com.tt.ug.reward.game.LocalPushManager
import com.tt.ug.reward.game.LuckyCatManager
import com.tt.ug.reward.game.SettingsManager
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.tt.rewards.game.ResultCallback
import com.tt.ug.le.game.LoadCallback
import com.tt.ug.le.game.WXTokenStore

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import org.json.JSONObject

class LuckyCatServiceImpl : ILuckyCatService {

    companion object {
        /**
         * TAG serves both as the log tag and as a prefix inside several messages, so those log
         * lines show the name twice.
         */
        private const val TAG = "LuckyCatServiceImpl"
    }

    override fun init(application: Application, luckyCatConfig: LuckyCatConfig) {
        LuckyCatManager.getInstance().init(application, luckyCatConfig)
    }

    override fun onAccountRefresh(isLogin: Boolean) {
        // Both holders are told about the login change, LuckyCatManager first and then AccountBindingManager.
        LuckyCatManager.getInstance().onAccountRefresh(isLogin)
        AccountBindingManager.handleAccountRefresh(isLogin)
    }

    override fun onSettingData(data: JSONObject) {
        // optBoolean defaults to false, so a missing "is_block" takes the non-blocked path and
        // lets the local push show.
        val isBlock = data.optBoolean("is_block")
        // SettingsManager receives the whole object, is_block included; the push flag below is set
        // separately from the same value.
        SettingsManager.updateSettings(data)
        if(!isBlock) {
            LocalPushManager.blocked = false
        } else {
            // When blocked, no local push shows.
            LocalPushManager.blocked = true
        }
        // The red dot the host started is fetched again, and the WebView pool is refreshed after 500 ms.
        if (RedDotFetcher.a().b() != null) RedDotFetcher.a().c()
        // postDelayed runs the refresh on the main handler 500 ms later, after this method has
        // returned, whatever thread onSettingData was called on.
        HandlerUtils.getMainHandler().postDelayed({ WebviewPoolHelper.refreshPool() }, 500L)
    }

    override fun openSchema(context: Context, schema: String): Boolean {
        // The Boolean comes straight from LuckyCatManager; neither overload changes it.
        return LuckyCatManager.getInstance().openSchema(context, schema)
    }

    override fun openSchema(context: Context, model: SchemaModel): Boolean {
        return LuckyCatManager.getInstance().openSchema(context, model)
    }

    override fun preloadWebview() {
        // The pool is built from the InnerManager context, so no caller context is needed;
        // onSettingData later refreshes this same pool through refreshPool.
        WebviewPoolHelper.initPool(InnerManager.getContext())
    }

    override fun startRedDot() {
        // startRedDot, getRedDotData and the check in onSettingData all go through the instance
        // returned by RedDotFetcher.a().
        RedDotFetcher.a().c()
    }

    override fun getRedDotData(): JSONObject? {
        // The result is nullable; onSettingData uses a non-null value here as its condition for
        // calling c() again.
        return RedDotFetcher.a().b()
    }

    override fun setIsNewUser(isNewUser: Boolean) {
        RewardAccountManager.setIsNewUser(isNewUser)
    }

    override fun registerCpmListener(callback: ICpmCallback) {
        LuckyCatManager.getInstance().registerCpmListener(callback)
    }

    override fun unregisterCpmListener() {
        LuckyCatManager.getInstance().unregisterCpmListener()
    }

    // LuckyCatManager.VERSION_CODE
    fun getVersionCode(): Int {
        return LuckyCatSDK.VERSION_CODE
    }

    // LuckyCatManager.VERSION_NAME
    fun getVersionName(): String {
        return LuckyCatSDK.VERSION_NAME
    }

    // LuckyCatManager.VERSION_NAME_SHORT
    fun getVersionNameShort(): String {
        // Unlike the two getters above, the short name comes from a method call on LuckyCatSDK
        // rather than a field read.
        return LuckyCatSDK.getPluginVersionNameShort()
    }

    override fun createPendantView(context: Context, page: String): IFloatPendantView? {
        // init runs on every call with the caller's context before the view is made, so creating a
        // view needs no earlier setup call from this class; the view returned may be null.
        FloatPendantFacade.init(context)
        return FloatPendantFacade.createFloatView(context, page)
    }

    override fun startPendantView(tag: String) {
        // Start and stop take only a tag, so the facade tells pendants apart by that string alone.
        FloatPendantFacade.start(tag)
    }

    override fun stopPendantView(tag: String) {
        FloatPendantFacade.stop(tag)
    }

    override fun getArticleNotifyDuration(): Int {
        return FloatPendantFacade.getArticleNotifyDuration()
    }

    override fun getVideoNotifyDuration(): Int {
        return FloatPendantFacade.getVideoNotifyDuration()
    }

    override fun isPendantTaskDone(): Boolean {
        return FloatPendantFacade.isTaskDone()
    }

    override fun registerTaskRewardListener(listener: ITaskRewardListener) {
        LuckyCatManager.getInstance().registerTaskRewardListener(listener)
    }

    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) {
        LuckyCatManager.getInstance().unregisterTaskRewardListener(listener)
    }

    override fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        CommonManager.requestCommon(type, data, callback)
    }

    override fun registerCommonListener(callback: ICommonListenerCallback) {
        CommonManager.registerCommonListener(callback)
    }

    override fun unregisterCommonListener() {
        CommonManager.unregisterCommonListener()
    }

    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {
        LuckyCatManager.getInstance().queryNoticeInfo(callback)
    }

    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        RedManager.tryShowRedPacket(context, callback)
    }

    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
        LocalPushManager.tryShowPush(activity, callback)
    }

    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance {
        return TaskEntranceFactory.create(activity, taskKey)
    }

    override fun getTaskTabFragment(): ITaskTabFragment {
        return LuckyCatManager.getInstance().getTaskTabFragment()
    }

    override fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {
        LuckyCatManager.getInstance().checkTaskReward(taskKey, callback)
    }

    override fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        LuckyCatManager.getInstance().goReward(context, model, callback)
    }

    override fun registerRewardQueryListener(callback: IRewardChangeListener) {
        // Each of the three wallet methods looks up IWalletService from ServiceManager on every
        // call; nothing is cached here.
        ServiceManager.getInstance().getService(IWalletService::class.java).registerWalletChangeListener(callback)
    }

    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) {
        ServiceManager.getInstance().getService(IWalletService::class.java).unregisterWalletChangeListener(callback)
    }

    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        ServiceManager.getInstance().getService(IWalletService::class.java).queryWallet(callback)
    }

    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        CustomTaskManager.getOneTimeTaskStatus(taskKey, callback)
    }

    fun updateOneTimeTaskDoneByExtra(
        taskKey: String,
        showToast: Boolean,
        taskExtra: TaskExtra,
        callback: IUpdateOneTimeTaskCallback
    ) {
        // Same as updateOneTimeTaskDone with step fixed at 1; for example, a call with taskKey "k"
        // forwards ("k", showToast, callback, 1, taskExtra).
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, 1, taskExtra)
    }

    override fun updateOneTimeTaskDone(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int,
        taskExtra: TaskExtra
    ) {
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, step, taskExtra)
    }

    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        CustomTaskManager.getMultiTimeTaskProgress(taskKey, callback)
    }

    fun updateTaskProgress(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback
    ) {
        // Without a TaskExtra this uses the four-argument updateMultiTimeTask; the two methods
        // below pass taskExtra as a fifth argument.
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback)
    }

    fun updateTaskProgressByExtra(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        taskExtra: TaskExtra,
        callback: IUpdateMultiTimeTaskCallback
    ) {
        // Forwards exactly as updateMultiTimeTask does; only the parameter order, taskExtra before
        // callback, differs.
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    override fun updateMultiTimeTask(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra
    ) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    override fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        // The tokens go to the WXAuth built from the InnerManager context; each of the three
        // values may be null and is passed on as given.
        WXAuth.getInstance(InnerManager.getContext()).transmitTokenToSDK(accessToken = accessToken,
            refreshToken = refreshToken, openId = openId)
    }

    fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {
        // Here the caller's context picks the WXAuth instance; if its api is null, the safe call
        // skips handleIntent and the handler is never invoked.
        WXAuth.getInstance(context).api?.handleIntent(intent, handler)
    }

    override fun clearWXTokenCache() {
        Logger.d(TAG, "$TAG clearWXTokenCache")
        // Clears the token cache through WXTokenStore, not WXAuth, using the InnerManager context.
        WXTokenStore.a.a(InnerManager.getContext()).e()
    }

    /**
     * The callback's class must directly implement a parameterized interface whose first type
     * argument is the view type; an object declared as
     * IPendantViewCreatedCallback<ISigninPendantView> resolves to ISigninPendantView. If the class
     * implements no interface directly, index 0 throws and runCatching logs it and yields null; if
     * the first interface is not parameterized, the safe cast yields null too.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : IPendantView?> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        // The requested pendant view type is the callback's generic argument
        val type = runCatching {
            (callback::class.java.genericInterfaces[0] as? ParameterizedType)?.actualTypeArguments?.get(0)
        }.onFailure {
            Logger.e(TAG, "$TAG: createPendantView parse parameterized type failed, errMsg = ${it.message}")
        }.getOrNull()

        // config.context is passed to the signin, meal, treasure box and app loaders; the timer
        // and wallet branches do not read it.
        val context: Context = config.context

        Logger.d(TAG, "$TAG: createPendantView parse type, $type")

        if (type == null) {
            // An unresolved type gets a null message, while the final else puts the resolved type
            // into its message, so the two -1 cases differ only there.
            callback.onFailed(-1, null)
            return
        }
        // Each match uses class equality, so only the exact interface is recognised, not subtypes
        // or implementations. A resolved type that matches no branch fails with -1, like an
        // unresolved type.
        if (type == ITimerPendantView::class.java) {
            // Only the timer path goes through an adapter; TimerPendantCallback keeps the caller's
            // callback, and the resolved type is used only in its failure log.
            TimerPendantFetcher.a.a(TimerPendantCallback(callback, type))
        } else if (type == ISigninPendantView::class.java) {
            // The unchecked casts here and in the meal, treasure box and app branches only restate
            // the type this branch already matched, so each loader receives a callback typed for
            // its own view.
            PendantLauncher.loadSigninPendant(context, callback as IPendantViewCreatedCallback<ISigninPendantView>)
        } else if (type == IWalletPendantView::class.java) {
            if (config is WalletPendantConfig) {
                // config is smart-cast to WalletPendantConfig here, and the callback is handed to
                // the wallet service without a cast.
                ServiceManager.getInstance().getService(IWalletService::class.java)?.createWalletPendant(config, callback)
            } else {
                // -3 marks a recognised type whose required config subclass is missing; the app
                // branch below does the same with AppPendantConfig.
                callback.onFailed(-3, "必须传入WalletPendantConfig")
            }
        } else if (type == IMealPendantView::class.java) {
            PendantLauncher.loadMealPendant(context, callback as IPendantViewCreatedCallback<IMealPendantView>)
        } else if (type == ITreasureBoxPendantView::class.java) {
            PendantLauncher.loadTreasureBoxPendant(context, callback as IPendantViewCreatedCallback<ITreasureBoxPendantView>)
        } else if (type == IAppPendantView::class.java) {
            if(config is AppPendantConfig) {
                // Only this branch reads a field of the config, the taskKey of AppPendantConfig.
                PendantLauncher.loadAppPendant(context, config.taskKey, callback as IPendantViewCreatedCallback<IAppPendantView>)
            } else {
                callback.onFailed(-3, "必须传入AppPendantConfig")
            }
        } else {
            callback.onFailed(-1, "Unsupported pendant view type: $type")
        }
    }

    /**
     * Adapts the timer fetcher's LoadCallback into the caller's IPendantViewCreatedCallback: a
     * delivered model becomes a ShortPlayTimerPendantView handed to onSuccess, and a load error
     * becomes onFailed with -2.
     */
    class TimerPendantCallback<T : IPendantView?>(
        private val callback: IPendantViewCreatedCallback<T>,
        private val type: Type
    ) : LoadCallback<ShortPlayPendantModel> {

        override fun a(model: ShortPlayPendantModel) {
            // The context comes from LuckyCatConfigManager when the model is delivered, not from the caller's
            // config. A null context ends with -100.
            val context = LuckyCatConfigManager.getInstance().getAppContext() ?: run {
                callback.onFailed(-100, "Get context failed.")
                return
            }
            // Any exception thrown while building or configuring the view, or by the cast, lands
            // in onFailure and becomes -3, and the caller then gets no view.
            runCatching {
                val timerPendantView = ShortPlayTimerPendantView(context).apply {
                    setModel(model)
                    // When the timer completes, the result's data, code and msg are not read; only
                    // the log line and TimerRedPacketActivity.a.a run, with the context and model
                    // captured in this call.
                    setTimerCompletionCallback(object : ResultCallback<Any> {
                        override fun onResult(data: Any?, code: Int, msg: String?) {
                            Logger.d(TAG, "timer task done, should show red packet.")
                            TimerRedPacketActivity.a.a(context, model)
                        }
                    })
                }
                callback.onSuccess(timerPendantView as T)
            }.onFailure {
                Logger.d(TAG, "cast class failed, msg = ${it.message}")
                callback.onFailed(-3, "cast class failed.")
            }
        }

        override fun a(errCode: Int, errMsg: String?) {
            Logger.d(TAG, "create pendant view failed, type = $type, errCode = $errCode, errMsg = $errMsg")
            // The loader's own code and message survive only inside the text; the code the caller
            // sees is -2. For example, a loader error 500 with "timeout" reaches the caller as -2
            // with "errCode = 500, errMsg = timeout".
            callback.onFailed(-2, "errCode = $errCode, errMsg = $errMsg")
        }
    }
}
