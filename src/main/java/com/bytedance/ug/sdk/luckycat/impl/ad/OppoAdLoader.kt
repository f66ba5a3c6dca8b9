/*
 * Loads full-screen video ads and banner express ads through one TTVfNative created in init from
 * the app context. Each start method wraps its arguments with ZeusTransformUtils and rejects an
 * empty rit. It then builds a VfSlot whose user data comes from buildUserDataJson over the
 * config's user data and the caller's map, and hands the slot to vfNative with an anonymous
 * listener. The screen path shows the video as soon as it loads, unless the host activity is
 * finishing. The banner path configures and renders the first returned ad and reports the
 * resulting view. Preloading is not offered: both preload methods fail at once and canPreload
 * returns false.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bykv.vk.openvk.TTAdLoadType
import com.bykv.vk.openvk.TTFullVideoObject
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AdKey
import com.tt.ug.reward.game.BaseAdLoader
import com.tt.ug.reward.game.BannerAdListener
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PreloadListener
import com.tt.ug.reward.game.ScreenAdCallback
import com.tt.ug.reward.game.ScreenAdListener
import com.tt.ug.reward.game.ViewUtils3

class OppoAdLoader : BaseAdLoader() {
    companion object {
        const val TAG = "OppoAdLoader"
    }

    /**
     * Created once per loader in init and shared by startScreenAd and startBannerAd; every ad
     * request goes through it.
     */
    private val vfNative: TTVfNative

    /**
     * vfNative is built from the application context held by LuckyCatConfigManager, wrapped and
     * cast to Context, and not from the activity passed to the start methods.
     */
    init {
        val vfManager = TTVfSdk.getVfManager()
        val context = LuckyCatConfigManager.getInstance().getAppContext()
        val activity = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(context, "com.byted.rewards"), Context::class.java, "com.byted.rewards"
        ) as Context?
        val vfNative = vfManager.createVfNative(activity)
        this.vfNative = vfNative
    }

    /**
     * Requests one full-screen video for rit and shows it when it loads, reporting click, close,
     * show and error through callback. The call returns once the load is issued; everything after
     * that happens in the anonymous listener's callbacks.
     */
    override fun startScreenAd(context: Activity, hostView: ScreenAdListener?, rit: String, userData: Map<String, String>, callback: ScreenAdCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(
            context, Activity::class.java, "com.byted.rewards"
        ) as Activity?
        val hostView = ZeusTransformUtils.wrapperContextForParams(
            hostView, ScreenAdListener::class.java, "com.byted.rewards"
        ) as ScreenAdListener?
        val map = ZeusTransformUtils.wrapperContextForParams(
            userData, MutableMap::class.java, "com.byted.rewards"
        ) as MutableMap<String, String>?
        val callback = ZeusTransformUtils.wrapperContextForParams(
            callback, ScreenAdCallback::class.java, "com.byted.rewards"
        ) as ScreenAdCallback?
        Logger.d(TAG, "loadInteractionAd start$rit")
        // An empty rit ends the call after a log line and an error reported to callback.
        if (TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(
                    rit, CharSequence::class.java, "com.byted.rewards"
                ) as CharSequence?
            )
        ) {
            Logger.e(TAG, "loadInteractionAd pre check error")
            callback?.onAdError(-1, "loadInteractionAd pre check error")
            return
        }
        // A LOAD-type slot with deep links allowed; unlike the banner slot, it sets no ad count
        // and no express size.
        val vfSlotBuilder = VfSlot.Builder().setCodeId(rit).setSupportDeepLink(
            true
        ).setAdLoadType(TTAdLoadType.LOAD)
        val config = LuckyCatConfigManager.getInstance()
        // The config's user data and the caller's map both go to buildUserDataJson, whose result
        // becomes the slot's user data; `map!!` throws if the wrapped map is null.
        val userData = config.getUserData()
        vfSlotBuilder.setUserData(buildUserDataJson(userData, map!!))
        val vfNative = this.vfNative
        val slot = vfSlotBuilder.build()
        vfNative.loadFullVideoVs(
            slot, ZeusTransformUtils.preCheckCast(
                object : TTVfNative.FullScreenVideoAdListener {
                    // The listener keeps its own wrapped references. screenCallback is cast to a
                    // non-null type, so a null callback at this point throws when the listener is
                    // created.
                    private val screenCallback = ZeusTransformUtils.wrapperContextForParams(
                        callback, ScreenAdCallback::class.java, "com.byted.rewards"
                    ) as ScreenAdCallback
                    private val screenHostView = ZeusTransformUtils.wrapperContextForParams(
                        hostView, ScreenAdListener::class.java, "com.byted.rewards"
                    ) as ScreenAdListener?
                    private val screenContext = ZeusTransformUtils.wrapperContextForParams(
                        activity, Activity::class.java, "com.byted.rewards"
                    ) as Activity?

                    override fun onFullVideoVsLoad(ttFullVideoObject: TTFullVideoObject?) {
                        val ttFullVideoObject = ZeusTransformUtils.wrapperContextForParams(
                            ttFullVideoObject, TTFullVideoObject::class.java, "com.byted.rewards"
                        ) as TTFullVideoObject?
                        Logger.d(TAG, "loadScreenAd onFullVideoVsLoad")

                        // Only bar clicks and closes reach screenCallback; show, completion and
                        // skip are ignored, so onAdShow is reported only by the code after the
                        // show call.
                        ttFullVideoObject?.setFullScreenVideoAdInteractionListener(
                            ZeusTransformUtils.preCheckCast(
                                object : TTFullVideoObject.FullVideoVsInteractionListener {
                                    override fun onShow() {}

                                    override fun onVideoBarClick() {
                                        screenCallback.onAdClick()
                                    }
                                    override fun onClose() {
                                        screenCallback.onAdClose()
                                    }

                                    override fun onVideoComplete() {}
                                    override fun onSkippedVideo() {}

                                }, TTFullVideoObject.FullVideoVsInteractionListener::class.java, "com.byted.rewards"
                            ) as TTFullVideoObject.FullVideoVsInteractionListener?
                        )
                        // The host activity is obtained from the optional host view; without a
                        // host view, host is null and the ad goes on to be shown.
                        val host = screenHostView?.let {
                            ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(it.getHostActivity(), "com.byted.rewards"),
                                Activity::class.java, "com.byted.rewards"
                            ) as Activity?
                        }
                        // A finishing host activity ends the flow: screenCallback gets code -1 and
                        // the ad is not shown.
                        if (host?.isFinishing == true) {
                            screenCallback.onAdError(
                                -1, "oppo: Failed when luckycat main page closed."
                            )
                            Logger.e("OpenRedRewardAd", "oppo: Failed when luckycat main page closed.")
                            return
                        }
                        // onAdShow is reported right after asking the object to show on
                        // screenContext, not from the SDK's own onShow; a null object skips the
                        // show call but still reports onAdShow.
                        ttFullVideoObject?.showFullVideoVs(screenContext)
                        screenCallback.onAdShow()

                    }

                    // Only logs; display is driven by onFullVideoVsLoad.
                    override fun onFullVideoCached(ttFullVideoObject: TTFullVideoObject?) {
                        val ttFullVideoObject = ZeusTransformUtils.wrapperContextForParams(
                            ttFullVideoObject, TTFullVideoObject::class.java, "com.byted.rewards"
                        )
                        Logger.d(TAG, "loadScreenAd onFullVideoCached")
                    }

                    override fun onFullVideoCached() {}

                    // The SDK error code is passed through unchanged, and a null message becomes
                    // an empty string.
                    override fun onError(code: Int, message: String?) {
                        screenCallback.onAdError(code, message ?: "")
                        Logger.e(TAG, "loadScreenAd load onError$code $message")
                    }

                }, TTVfNative.FullScreenVideoAdListener::class.java, "com.byted.rewards"
            ) as TTVfNative.FullScreenVideoAdListener?
        )
    }

    /**
     * Requests one express banner sized from the screen width and renders it. The view is
     * delivered through callback.onRenderSuccess, load and render failures go through
     * callback.onFail, and a dislike choice goes through onDislikeSelect.
     */
    override fun startBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback) {
        val activity = ZeusTransformUtils.wrapperContextForParams(
            context, Activity::class.java, "com.byted.rewards"
        ) as Activity?
        val map = ZeusTransformUtils.wrapperContextForParams(
            userData, MutableMap::class.java, "com.byted.rewards"
        ) as MutableMap<String, String>?
        val callback = ZeusTransformUtils.wrapperContextForParams(
            callback, IBannerAdCallback::class.java, "com.byted.rewards"
        ) as IBannerAdCallback?
        Logger.d(TAG, "loadBannerAd start$rit")
        // An empty rit only logs and returns; unlike startScreenAd, callback is not invoked on
        // this path.
        if (TextUtils.isEmpty(
                ZeusTransformUtils.preCheckCast(
                    rit, CharSequence::class.java, "com.byted.rewards"
                ) as CharSequence?
            )
        ) {
            Logger.e(TAG, "loadBannerAd pre check error")
            return
        }
        val context = ZeusTransformUtils.preCheckCast(
            activity, Context::class.java, "com.byted.rewards"
        ) as Context?
        val widthDp = ViewUtils3.pxToDp(
            ViewUtils3.getScreenWidth().toFloat()
        )
        // One ad is requested, with an accepted size equal to the screen width in dp by 15 percent
        // of that width. For example, if pxToDp returns 360, the slot asks for 360 by 54 dp.
        val vfSlotBuilder = VfSlot.Builder().setCodeId(rit).setSupportDeepLink(
            true
        ).setAdCount(1).setExpressViewAcceptedSize(widthDp, widthDp * 0.15f).setAdLoadType(TTAdLoadType.LOAD)
        val config = LuckyCatConfigManager.getInstance()
        val userData = config.getUserData()
        // Same user-data step as in startScreenAd, including the throw on a null wrapped map.
        vfSlotBuilder.setUserData(buildUserDataJson(userData, map!!))
        val vfNative = this.vfNative
        val slot = vfSlotBuilder.build()
        vfNative.loadBnExpressVb(
            slot, ZeusTransformUtils.preCheckCast(
                object : TTVfNative.NtExpressVfListener {
                    // Both fields are cast to non-null types, so a null wrapped callback or
                    // activity throws when this listener is created.
                    private val bannerCallback = ZeusTransformUtils.wrapperContextForParams(
                        callback, IBannerAdCallback::class.java, "com.byted.rewards"
                    ) as IBannerAdCallback
                    private val bannerContext = ZeusTransformUtils.wrapperContextForParams(
                        activity, Activity::class.java, "com.byted.rewards"
                    ) as Activity

                    override fun onError(code: Int, message: String?) {
                        Logger.e(TAG, "loadBnExpressVb onError$code $message")
                        bannerCallback.onFail(code, message ?: "")
                    }

                    override fun onNtExpressVnLoad(ads: MutableList<TTNtExpressObject>?) {
                        val ads = ZeusTransformUtils.wrapperContextForParams(
                            ads, MutableList::class.java, "com.byted.rewards"
                        ) as MutableList<*>?
                        Logger.d(TAG, "loadBnExpressVb onNtExpressVnLoad")
                        // A null or empty list is reported through bannerCallback.onFail with code -1.
                        if (ads.isNullOrEmpty()) {
                            bannerCallback.onFail(-1, "Load ad return empty data.")
                            return
                        }
                        ads?.let {
                            if (!(ZeusTransformUtils.preCheckCast(
                                    it, Collection::class.java, "com.byted.rewards"
                                ) as Collection<*>).isEmpty()) {
                                // The slot asked for one ad, and only ads[0] is configured, bound
                                // and rendered; any further entries are left untouched.
                                val ad =
                                    ZeusTransformUtils.preCheckCast(
                                        ads[0], TTNtExpressObject::class.java, "com.byted.rewards"
                                    ) as TTNtExpressObject
                                ad.setSlideIntervalTime(30000)
                                // Only render results are forwarded to bannerCallback; show,
                                // dismiss and click events are ignored.
                                ad.setExpressInteractionListener(
                                    ZeusTransformUtils.preCheckCast(
                                        object : TTNtExpressObject.NtInteractionListener {
                                            override fun onShow(view: View?, type: Int) {
                                            }

                                            override fun onRenderSuccess(
                                                adView: View?,
                                                renderWidth: Float,
                                                renderHeight: Float
                                            ) {
                                                // A success without a view sends nothing to
                                                // bannerCallback, so the caller gets neither a view
                                                // nor an error.
                                                if (adView != null) {
                                                    Logger.d(
                                                        TAG, "loadBnExpressVb onNtExpressVnLoad"
                                                    )
                                                    bannerCallback.onRenderSuccess(adView)
                                                }
                                            }

                                            override fun onDismiss() {

                                            }

                                            override fun onRenderFail(
                                                view: View?,
                                                message: String?,
                                                code: Int
                                            ) {
                                                // Render failures reuse onFail with the SDK's code,
                                                // so callers handle load failures and render
                                                // failures through one path.
                                                bannerCallback.onFail(code, message ?: "")
                                            }

                                            override fun onClicked(view: View?, type: Int) {
                                            }


                                        }, TTNtExpressObject.NtInteractionListener::class.java, "com.byted.rewards"
                                    ) as TTNtExpressObject.NtInteractionListener?
                                )
                                // The interaction listener and the dislike callback are both set
                                // on the ad before render() is called.
                                bindDislike(
                                    ad, bannerContext, bannerCallback
                                )
                                ad.render()
                            }
                        }
                    }
                }, TTVfNative.NtExpressVfListener::class.java, "com.byted.rewards"
            ) as TTVfNative.NtExpressVfListener?
        )

    }

    /**
     * Video preloading is not offered: listener is told at once with code -2 and nothing is
     * loaded; `listener!!` throws if wrapping yields null.
     */
    override fun preloadVideoAd(adKey: AdKey, userData: Map<String, String>, forReward: Boolean, listener: PreloadListener) {
        val userMap = ZeusTransformUtils.wrapperContextForParams(
            userData, MutableMap::class.java, "com.byted.rewards"
        )
        val preloadListener = ZeusTransformUtils.wrapperContextForParams(
            listener, PreloadListener::class.java, "com.byted.rewards"
        ) as PreloadListener?
        preloadListener!!.onAdPreLoadFail(-2, "oppo not support")
    }

    /**
     * Banner preloading is refused in the same way, with onAdLoadError and code -2 reported
     * immediately.
     */
    override fun preloadBannerAd(activity: Activity, adKey: AdKey, userData: Map<String, String>, listener: BannerAdListener) {
        val activity = ZeusTransformUtils.wrapperContextForParams(
            activity, Activity::class.java, "com.byted.rewards"
        )
        val userMap = ZeusTransformUtils.wrapperContextForParams(
            userData, MutableMap::class.java, "com.byted.rewards"
        )
        val bannerAdListener = ZeusTransformUtils.wrapperContextForParams(
            listener, BannerAdListener::class.java, "com.byted.rewards"
        ) as BannerAdListener?
        bannerAdListener!!.onAdLoadError(-2, "oppo not support")
    }

    /**
     * Always false, which matches both preload methods failing at once.
     */
    override fun canPreload(): Boolean {
        return false
    }

    /**
     * Wraps the ad, activity and callback again, then registers a dislike callback on the ad for
     * that activity. Choosing any option calls onDislikeSelect, while show and cancel do nothing;
     * `ad!!` throws if the wrapped ad is null.
     */
    private fun bindDislike(ad: TTNtExpressObject, activity: Activity, callback: IBannerAdCallback) {
        val ad = ZeusTransformUtils.wrapperContextForParams(
            ad,
            TTNtExpressObject::class.java,
            "com.byted.rewards"
        ) as TTNtExpressObject?
        val activity = ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "com.byted.rewards"
        ) as Activity?
        val callback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            IBannerAdCallback::class.java,
            "com.byted.rewards"
        ) as IBannerAdCallback?
        ad!!.setDislikeCallback(
            activity,
            ZeusTransformUtils.preCheckCast(
                object : TTVfDislike.DislikeInteractionCallback {
                    private val dislikeCallback = ZeusTransformUtils.wrapperContextForParams(
                        callback, IBannerAdCallback::class.java, "com.byted.rewards"
                    ) as IBannerAdCallback

                    override fun onShow() {}
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        dislikeCallback.onDislikeSelect()
                    }

                    override fun onCancel() {}
                },
                TTVfDislike.DislikeInteractionCallback::class.java,
                "com.byted.rewards"
            ) as TTVfDislike.DislikeInteractionCallback?
        )
    }
}
