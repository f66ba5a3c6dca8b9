/*
 * Connects a WebView page to the bridge registry and reports page visibility and pending login
 * outcomes back to it. The constructors store a wrapped context, the WebView and a view listener.
 * onWebViewCreated then gathers the bridge method classes and the event names into sets and
 * registers them with JsBridgeRegistry.DEFAULTS, together with a ContextProvider holding the
 * listener and this helper. onPause and onResume flip mPageActive and push paired visibility
 * events through JsBridge.sendEvent, and onResume also settles a parked login request. The four
 * visibility event names sent here are among those subscribed in onWebViewCreated.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.content.Context
import android.webkit.WebView

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.BaseBridgeMethod
import com.tt.ug.reward.game.ContextProvider
import com.tt.ug.reward.game.GameModule
import com.tt.ug.reward.game.JsBridgeRegistry
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckycatBridgeModule18
import com.tt.ug.reward.game.LuckycatBridgeModule30
import com.tt.ug.reward.game.LuckycatBridgeModule31
import com.tt.ug.reward.game.LuckycatBridgeModule28
import com.tt.ug.reward.game.LuckycatBridgeModule20
import com.tt.ug.reward.game.LuckycatBridgeModule50
import com.tt.ug.reward.game.LuckycatBridgeModule62
import com.tt.ug.reward.game.LuckycatBridgeModule19
import com.tt.ug.reward.game.LuckycatBridgeModule40
import com.tt.ug.reward.game.LuckycatBridgeModule38
import com.tt.ug.reward.game.ClosePageHandler
import com.tt.ug.reward.game.CommonCallHandler
import com.tt.ug.reward.game.PageReadyHandler
import com.tt.ug.reward.game.ShortcutHandler
import com.tt.ug.reward.game.HideLoadingHandler
import com.tt.ug.reward.game.VibrateHandler
import com.tt.ug.reward.game.AppInfoGetMethod
import com.tt.ug.reward.game.LuckycatBridgeModule52
import com.tt.ug.reward.game.LuckycatBridgeModule10
import com.tt.ug.reward.game.AuthWechatPayMethod
import com.tt.ug.reward.game.GotoAlipayDownloadPageMethod
import com.tt.ug.reward.game.HostAppInfoMethod
import com.tt.ug.reward.game.HostSettingsMethod
import com.tt.ug.reward.game.PublishEventAction
import com.tt.ug.reward.game.SubscribeContainerHandler
import com.tt.ug.reward.game.UnsubscribeContainerHandler
import com.tt.ug.le.game.DialMethod
import com.tt.ug.le.game.HostVibrateMethod
import com.tt.ug.reward.game.LuckycatGetDebugInfosMethod
import com.tt.ug.reward.game.LuckycatIsLoginMethod
import com.tt.ug.reward.game.LuckycatIsStepCountSupportMethod
import com.tt.ug.reward.game.LuckycatBridgeModule33
import com.tt.ug.reward.game.LuckycatBridgeModule56
import com.tt.ug.reward.game.LuckycatBridgeModule12
import com.tt.ug.reward.game.LuckycatBridgeModule36
import com.tt.ug.reward.game.LuckycatBridgeModule01
import com.tt.ug.reward.game.LuckycatBridgeModule34
import com.tt.ug.reward.game.LuckycatBridgeModule57
import com.tt.ug.reward.game.LuckycatBridgeModule14
import com.tt.ug.reward.game.LuckycatBridgeModule58
import com.tt.ug.reward.game.LuckycatBridgeModule15
import com.tt.ug.reward.game.LuckycatBridgeModule16
import com.tt.ug.reward.game.LuckycatBridgeModule21
import com.tt.ug.reward.game.LuckycatBridgeModule49
import com.tt.ug.reward.game.LuckycatBridgeModule47
import com.tt.ug.reward.game.LuckycatBridgeModule26
import com.tt.ug.reward.game.LuckycatBridgeModule45
import com.tt.ug.reward.game.LuckycatBridgeModule48
import com.tt.ug.reward.game.LuckycatBridgeModule35
import com.tt.ug.reward.game.LuckycatBridgeModule59
import com.tt.ug.reward.game.LuckycatBridgeModule44
import com.tt.ug.reward.game.LuckycatBridgeModule32
import com.tt.ug.reward.game.LuckycatBridgeModule43
import com.tt.ug.reward.game.LuckycatBridgeModule22
import com.tt.ug.reward.game.LuckycatBridgeModule53
import com.tt.ug.reward.game.LuckycatBridgeModule54
import com.tt.ug.reward.game.LuckycatBridgeModule29
import com.tt.ug.reward.game.LuckycatBridgeModule27
import com.tt.ug.reward.game.LuckycatBridgeModule42
import com.tt.ug.reward.game.LuckycatBridgeModule61
import unnamed.LuckycatBridgeModule03
import unnamed.LuckycatBridgeModule04
import unnamed.LuckycatBridgeModule05
import unnamed.LuckycatBridgeModule06
import unnamed.LuckycatBridgeModule07
import unnamed.LuckycatBridgeModule08
import unnamed.LuckycatBridgeModule09
import unnamed.LuckycatBridgeModule11
import unnamed.LuckycatBridgeModule23
import unnamed.LuckycatBridgeModule24

import org.json.JSONException
import org.json.JSONObject

/**
 * Primary constructor: in the init block the context and listener pass through
 * ZeusTransformUtils.wrapperContextForParams with the "com.byted.rewards" tag before being stored.
 * The context then also passes through wrapperContext, while the WebView is stored as given.
 */
class LuckycatJsBridgeHelper  constructor(context: Context, webview: WebView, viewListener: IViewListener) {
    /**
     * True between onResume and the next onPause. It starts false, so an onPause before any
     * onResume sends no invisible event.
     */
    private var mPageActive: Boolean = false
    /**
     * Callback of a login request waiting for the page to resume. Every assignment, including
     * null, goes through wrapperContextForParams. checkPendingLogin replies to it only when
     * mPendingLoginMethod is also set, and then clears both fields.
     */
    var mPendingLoginBridgeContext: GameModule.ResultCallback? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, GameModule.ResultCallback::class.java, "com.byted.rewards") as GameModule.ResultCallback?
        }
    /**
     * Object whose sendResult or sendFailure carries the reply for mPendingLoginBridgeContext.
     * Unlike the callback, it is stored without wrapping.
     */
    var mPendingLoginMethod: BaseBridgeMethod? = null
    public val context: Context
    public val webview: WebView
    public val viewListener: IViewListener
    /**
     * Set only by the four-argument constructor and stays null with the primary one. In that case
     * onWebViewCreated builds a fresh ContextProvider.
     */
    private var xFactory: ContextProvider? = null

    init {
        var context1: Context
        var listener: IViewListener
        // The context is wrapped twice: first as a parameter here, then with wrapperContext when
        // it is assigned to the field.
        context1 = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context
        listener = ZeusTransformUtils.wrapperContextForParams(viewListener, IViewListener::class.java, "com.byted.rewards") as IViewListener
        this.context = ZeusTransformUtils.wrapperContext(context1, "com.byted.rewards")
        this.webview = webview
        this.viewListener = listener
    }

    /**
     * Arguments are wrapped here before delegation and then wrapped again by the init block, so a
     * context and listener passed this way go through wrapperContextForParams twice. The factory
     * is assigned only after the primary constructor and init have run.
     */
    constructor(context: Context, view: WebView, listener: IViewListener, xFactory: ContextProvider) : this(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context, view, ZeusTransformUtils.wrapperContextForParams(listener, IViewListener::class.java, "com.byted.rewards") as IViewListener) {
        this.xFactory = xFactory
    }

    // Registers the bridge modules and the subscribed events on the WebView.
    public fun onWebViewCreated() {
        var module: MutableSet<Class<*>>
        var subscribeEvent: MutableSet<String>
        // A HashSet collapses duplicates and does not keep this insertion order, so the registry
        // receives the classes in no defined order.
        module = HashSet()
        module.add(LuckycatBridgeModule01::class.java)
        module.add(PageReadyHandler::class.java)
        module.add(LuckycatBridgeModule03::class.java)
        module.add(LuckycatBridgeModule04::class.java)
        module.add(LuckycatBridgeModule05::class.java)
        module.add(LuckycatBridgeModule06::class.java)
        module.add(LuckycatBridgeModule07::class.java)
        module.add(LuckycatBridgeModule08::class.java)
        module.add(LuckycatBridgeModule09::class.java)
        module.add(LuckycatBridgeModule10::class.java)
        module.add(LuckycatBridgeModule11::class.java)
        module.add(LuckycatBridgeModule12::class.java)
        module.add(LuckycatIsLoginMethod::class.java)
        module.add(LuckycatBridgeModule14::class.java)
        module.add(LuckycatBridgeModule15::class.java)
        module.add(LuckycatBridgeModule16::class.java)
        module.add(ClosePageHandler::class.java)
        module.add(LuckycatBridgeModule18::class.java)
        module.add(LuckycatBridgeModule19::class.java)
        module.add(LuckycatBridgeModule20::class.java)
        module.add(LuckycatBridgeModule21::class.java)
        module.add(LuckycatBridgeModule22::class.java)
        module.add(LuckycatBridgeModule23::class.java)
        module.add(LuckycatBridgeModule24::class.java)
        module.add(LuckycatIsStepCountSupportMethod::class.java)
        module.add(LuckycatBridgeModule26::class.java)
        module.add(LuckycatBridgeModule27::class.java)
        module.add(LuckycatBridgeModule28::class.java)
        module.add(LuckycatBridgeModule29::class.java)
        module.add(LuckycatBridgeModule30::class.java)
        module.add(LuckycatBridgeModule31::class.java)
        module.add(LuckycatBridgeModule32::class.java)
        module.add(LuckycatBridgeModule33::class.java)
        module.add(LuckycatBridgeModule34::class.java)
        module.add(LuckycatBridgeModule35::class.java)
        module.add(LuckycatBridgeModule36::class.java)
        module.add(CommonCallHandler::class.java)
        module.add(LuckycatBridgeModule38::class.java)
        module.add(AuthWechatPayMethod::class.java)
        module.add(LuckycatBridgeModule40::class.java)
        module.add(ShortcutHandler::class.java)
        module.add(LuckycatBridgeModule42::class.java)
        module.add(LuckycatBridgeModule43::class.java)
        module.add(LuckycatBridgeModule44::class.java)
        module.add(LuckycatBridgeModule45::class.java)
        module.add(LuckycatGetDebugInfosMethod::class.java)
        module.add(LuckycatBridgeModule47::class.java)
        module.add(LuckycatBridgeModule48::class.java)
        module.add(LuckycatBridgeModule49::class.java)
        module.add(LuckycatBridgeModule50::class.java)
        module.add(AppInfoGetMethod::class.java)
        module.add(LuckycatBridgeModule52::class.java)
        module.add(LuckycatBridgeModule53::class.java)
        module.add(LuckycatBridgeModule54::class.java)
        module.add(VibrateHandler::class.java)
        module.add(LuckycatBridgeModule56::class.java)
        module.add(LuckycatBridgeModule57::class.java)
        module.add(LuckycatBridgeModule58::class.java)
        module.add(LuckycatBridgeModule59::class.java)
        module.add(HideLoadingHandler::class.java)
        module.add(LuckycatBridgeModule61::class.java)
        module.add(LuckycatBridgeModule62::class.java)
        module.add(GotoAlipayDownloadPageMethod::class.java)
        // the x.* methods
        module.add(HostAppInfoMethod::class.java)
        module.add(HostSettingsMethod::class.java)
        module.add(PublishEventAction::class.java)
        module.add(SubscribeContainerHandler::class.java)
        module.add(UnsubscribeContainerHandler::class.java)
        module.add(HostVibrateMethod::class.java)
        module.add(DialMethod::class.java)
        // Event names the page may subscribe to. luckycatVisible, luckycatInvisible and their V2
        // forms are the ones sendPageVisibilityEvent emits.
        subscribeEvent = HashSet()
        subscribeEvent.add("luckycatCurrentStepChange")
        subscribeEvent.add("luckycatSubscribeGeckoUpdate")
        subscribeEvent.add("luckycatVisible")
        subscribeEvent.add("luckycatInvisible")
        subscribeEvent.add("rewardAdVideoStatusChange")
        subscribeEvent.add("luckycatCloseWebviewListener")
        subscribeEvent.add("luckycatAttach")
        subscribeEvent.add("luckycatDetach")
        subscribeEvent.add("luckycatVisibilityChange")
        subscribeEvent.add("luckycatCommonEvent")
        subscribeEvent.add("luckycatAppForeground")
        subscribeEvent.add("luckycatAppBackground")
        subscribeEvent.add("luckycatVisibleV2")
        subscribeEvent.add("luckycatInvisibleV2")
        var module1: MutableSet<Class<*>>
        var subscribeEvent1: MutableSet<String>
        var xFactory: ContextProvider?
        module1 = ZeusTransformUtils.preCheckCast(module, Set::class.java, "com.byted.rewards") as MutableSet<Class<*>>
        subscribeEvent1 = ZeusTransformUtils.preCheckCast(subscribeEvent, Set::class.java, "com.byted.rewards") as MutableSet<String>
        xFactory = this.xFactory

        // The is check doubles as a null check. A missing factory is replaced by a new
        // ContextProvider that is used only for this call and is not stored back in the field, so
        // a second call without a factory registers into another new provider.
        xFactory = if (xFactory is ContextProvider) xFactory else ContextProvider()
        // The listener and this helper are registered under their class keys before the provider
        // is handed to the registry.
        xFactory.register(IViewListener::class.java, this.viewListener)
        xFactory.register(LuckycatJsBridgeHelper::class.java, this)
        // Registration uses the wrapped context stored by the constructor, not the raw one passed
        // in.
        JsBridgeRegistry.DEFAULTS.register(this.context, this.webview, module1, subscribeEvent1, xFactory)
    }

    public fun onPause() {
        // Guarding on mPageActive means repeated onPause calls send the invisible events only
        // once.
        if (this.mPageActive) {
            this.mPageActive = false
            this.sendPageVisibilityEvent(false, null)
            Logger.d("js-bridge", "page inVisible")
        }

    }

    public fun onResume() {
        // Unlike onPause there is no guard: every onResume sends the visible events, even if the
        // page was already active.
        this.mPageActive = true
        this.sendPageVisibilityEvent(true, null)
        Logger.d("js-bridge", "page visible")
        // Runs after the visibility events, so any pending login reply reaches the page after it
        // has been told it is visible.
        this.checkPendingLogin()
    }

    private fun checkPendingLogin() {
        var ret: MutableMap<String, Any>?
        ret = ZeusTransformUtils.preCheckCast(LinkedHashMap<Any, Any>(), Map::class.java, "com.byted.rewards") as MutableMap<String, Any>
        try {
            var configManager: LuckyCatConfigManager = LuckyCatConfigManager.getInstance()
            // Example: if the user is logged in when onResume fires and both fields are set, the
            // page gets a success reply with an empty map and no cancel. If the user is not logged
            // in, this block does nothing and the cancel reply below goes out.
            if (configManager.isLogin) {
                var bridgeContext: GameModule.ResultCallback? = this.mPendingLoginBridgeContext
                if (bridgeContext != null) {
                    var loginMethod: BaseBridgeMethod? = this.mPendingLoginMethod
                    if (loginMethod != null) {
                        loginMethod.sendResult(bridgeContext, ZeusTransformUtils.preCheckCast(LinkedHashMap<Any, Any>(), Map::class.java, "com.byted.rewards") as MutableMap<String, Any>, "success")
                        // answered: no cancel reply below
                        this.mPendingLoginBridgeContext = null
                    }
                }
            }
        } catch (e: JSONException) {
            // If sendResult throws JSONException, the callback has not yet been cleared, so the
            // cancel reply below is also sent for the same request. Only JSONException is caught,
            // so other exception types leave the method before the fields are cleared.
            e.printStackTrace()
        }

        // Reached with a callback still set when the user is not logged in or the success reply
        // threw. The request is then failed with code 0 and message "cancel".
        var pendingContext: GameModule.ResultCallback? = this.mPendingLoginBridgeContext
        if (pendingContext != null) {
            var pendingMethod: BaseBridgeMethod? = this.mPendingLoginMethod
            if (pendingMethod != null) {
                pendingMethod.sendFailure(pendingContext, 0, "cancel", ret)
            }
        }

        // Both fields are cleared whether or not a reply was sent, so each parked request gets at
        // most one answer from this method and a later onResume finds nothing pending.
        this.mPendingLoginBridgeContext = ZeusTransformUtils.preCheckCast(null, GameModule.ResultCallback::class.java, "com.byted.rewards") as GameModule.ResultCallback?
        this.mPendingLoginMethod = ZeusTransformUtils.preCheckCast(null, BaseBridgeMethod::class.java, "com.byted.rewards") as BaseBridgeMethod?
    }

    /**
     * Builds one JSON payload and sends it under both the original and the V2 event name for the
     * given visibility.
     */
    private fun sendPageVisibilityEvent(visible: Boolean, extra: Map<String, Any>?) {
        var extraMap: Map<*, *>?
        extraMap = ZeusTransformUtils.wrapperContextForParams(extra, Map::class.java, "com.byted.rewards") as Map<*, *>?

        try {
            var json: JSONObject = JSONObject()
            // Fixed envelope: code 1, an empty data object and message "success". Extra entries
            // are added at the top level beside these, so a key such as "code" in extra would
            // replace the envelope value.
            json.put("code", 1)
            json.put("data", JSONObject())
            json.put("message", "success")
            if (extraMap != null) {
                // Both callers pass null for extra, so this loop never runs.
                for (entryKey in extraMap.keys) {
                    // Each key must cast to String, and the value is then looked up by that key.
                    var key: String = ZeusTransformUtils.preCheckCast(entryKey, String::class.java, "com.byted.rewards") as String
                    json.put(key, extraMap[key])
                }
            }

            var eventName: String
            eventName = if (visible) "luckycatVisible" else "luckycatInvisible"
            // The same JSONObject instance is sent twice, with the V2 event after the original
            // one. For visible=false the names are luckycatInvisible, then luckycatInvisibleV2. An
            // exception from building the JSON or from the first send skips the rest, and the
            // empty catch below does not report it.
            JsBridge.sendEvent(eventName, json, this.webview)
            eventName = if (visible) "luckycatVisibleV2" else "luckycatInvisibleV2"
            JsBridge.sendEvent(eventName, json, this.webview)
        } catch (e: Exception) {
        }

    }
}
