/*
 * Loads ads for a reward game through the open ad SDK: full-screen video, banner express ads, and
 * a single cached native express ad. startScreenAd and startBannerAd each build an AdSlot from the
 * code id and the merged user data, then pass the SDK results to the caller's callback.
 * preloadVideoAd fills the expressAd field, which canPreload and preloadBannerAd read.
 * renderNativeExpressAdSelf renders that ad, clears the field and starts another preload.
 * requestTime, rewardTime and loadTime are inherited fields that feed the load-duration event.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.reward.game.AdKey
import com.tt.ug.reward.game.BannerAdListener
import com.tt.ug.reward.game.BaseAdLoader
import com.tt.ug.reward.game.EventLogger2
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.PreloadListener
import com.tt.ug.reward.game.ScreenAdCallback
import com.tt.ug.reward.game.ScreenAdListener
import com.tt.ug.reward.game.ViewUtils3
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds at most one cached native express ad, and that cache is the only state this class keeps
 * between calls.
 */
class OpenAdLoader : BaseAdLoader() {

    /**
     * Created once per loader from the app context held by LuckyCatConfigManager; every request in
     * this class goes through this instance.
     */
    private val adNative: TTAdNative =
        TTAdSdk.getAdManager().createAdNative(LuckyCatConfigManager.getInstance().getAppContext())

    /**
     * Set by a successful preloadVideoAd and cleared by renderNativeExpressAdSelf; canPreload
     * reports true exactly while it is non-null.
     */
    private var expressAd: TTNativeExpressAd? = null

    companion object {
        const val logTag = "OpenRedRewardAd"
    }

    override fun startScreenAd(
        context: Activity,
        mAdListener: ScreenAdListener?,
        rit: String,
        userData: Map<String, String>,
        callback: ScreenAdCallback
    ) {
        Logger.d(logTag, "loadInteractionAd start$rit")
        // An empty rit returns before any request, with an error reported to callback.
        if (TextUtils.isEmpty(rit)) {
            Logger.e(logTag, "loadInteractionAd pre check error")
            callback.onAdError(-1, "loadInteractionAd pre check error")
            return
        }

        // The full-screen slot uses LOAD rather than PRELOAD and sets no ad count or size; load
        // results and display are handled by OpenFullScreenVideoListener, which receives the
        // callback, the listener and the activity.
        val mAdSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(
                buildUserDataJson(
                    LuckyCatConfigManager.getInstance().getExtraUserData(), userData
                )
            )
            .build()
        adNative.loadFullScreenVideoAd(mAdSlot, OpenFullScreenVideoListener(callback, mAdListener, context))
    }

    override fun startBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback
    ) {
        Logger.d(logTag, "loadBannerAd start$rit")
        // Unlike startScreenAd, an empty rit here only logs and returns, so the callback is never
        // told.
        if (TextUtils.isEmpty(rit)) {
            Logger.e(logTag, "loadBannerAd pre check error")
            return
        }
        // The width is the screen width passed through pxToDp, and the height is 15% of it, so a
        // width of 360 asks for a 360 x 54 banner.
        val expressWidth: Float = ViewUtils3.pxToDp(
            ViewUtils3.getScreenWidth().toFloat()
        )
        val expressHeight = expressWidth * 0.15f
        val mSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressWidth, expressHeight)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(
                buildUserDataJson(
                    LuckyCatConfigManager.getInstance().getExtraUserData(), userData
                )
            )
            .build()

        adNative!!.loadBannerExpressAd(
            mSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(i: Int, s: String?) {
                    Logger.e(logTag, "loadBannerExpressAd onError" + i + " " + s)
                    // A null SDK message is turned into an empty string, because onFail takes a
                    // non-null message.
                    callback.onFail(i, s ?: "")
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    Logger.d(logTag, "loadBannerExpressAd onNativeExpressAdLoad")
                    // A null or empty list is reported through callback.onFail with code -1.
                    if (ads == null || ads.isEmpty()) {
                        callback.onFail(-1, "Load ad return empty data.")
                        return
                    }
                    // Only the first ad is used, which matches setAdCount(1) above.
                    val ad = ads[0]
                    ad.setSlideIntervalTime(30 * 1000)
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, i: Int) {}
                        override fun onAdShow(view: View?, i: Int) {}
                        override fun onRenderFail(view: View?, s: String, i: Int) {
                            Logger.e(logTag, "loadBannerExpressAd onRenderFail $i $s")
                            callback.onFail(i, s)
                        }
                        override fun onRenderSuccess(view: View?, v: Float, v1: Float) {
                            // A render success with a null view is dropped, so the callback only
                            // ever receives a non-null view.
                            if (view != null) {
                                Logger.d(logTag, "loadBannerExpressAd onRenderSuccess")
                                callback.onRenderSuccess(view)
                            }
                        }

                        override fun onAdDismiss() {}
                    })
                    // The interaction and dislike listeners are attached before render(), so
                    // render failures and dislike choices reach the callback.
                    bindDislike(ad, context, callback)
                    ad.render()
                }
            }
        )
    }

    /**
     * Only a dislike selection is forwarded; cancel and show are ignored, and position, value and
     * enforce are not passed on.
     */
    private fun bindDislike(ad: TTNativeExpressAd, activity: Activity?, callback: IBannerAdCallback) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {}
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback.onDislikeSelect()
            }

            override fun onShow() {}
        })
    }

    /**
     * Loads a native express ad into expressAd. If the cache is already filled, no request is
     * made, and the event reports a hit with duration 0 and code 0.
     */
    override fun preloadVideoAd(adKey: AdKey, userData: Map<String, String>, isPreload: Boolean, listener: PreloadListener) {
        if (expressAd != null) {
            listener.onAdPreLoaded(true)
            Logger.d(logTag, "preLoadNativeExpressAd " + adKey.codeId + " hitCache true")
            reportLoadEvent(isPreload, true, adKey.codeId, 0, 0)
        } else {
            Logger.d(logTag, "preLoadNativeExpressAd " + adKey.codeId + " hitCache false, try to load new NativeExpressAd")
            val slot = AdSlot.Builder()
                .setCodeId(adKey.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserData(buildUserDataJson(userData))
                .setExpressViewAcceptedSize(ViewUtils3.pxToDp(adKey.width) - 10.toFloat(), 0.0f)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build()
            // Durations are rewardTime - requestTime; a request stamped at 1000 ms that answers at
            // 1450 ms reports 450.
            requestTime = SystemClock.elapsedRealtime()
            adNative!!.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(i: Int, s: String?) {
                    listener.onAdPreLoadFail(i, s)
                    Logger.e(logTag, "loadNativeExpressAd onError $i $s")
                    rewardTime = SystemClock.elapsedRealtime()
                    // Errors report the SDK code, a filled result reports 0, and an empty result
                    // reports -1.
                    reportLoadEvent(isPreload, false, adKey.codeId, rewardTime - requestTime, i)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
                    rewardTime = SystemClock.elapsedRealtime()
                    if (ads != null && ads.isNotEmpty()) {
                        expressAd = ads.first()
                        listener.onAdPreLoaded(false)
                        // loadTime records when the cached ad arrived, separately from rewardTime,
                        // which is stamped for every response.
                        loadTime = SystemClock.elapsedRealtime()
                        Logger.i(logTag, "loadNativeExpressAd onNativeExpressAdLoad success")
                        reportLoadEvent(isPreload, false, adKey.codeId, rewardTime - requestTime, 0)
                    } else {
                        listener.onAdPreLoadFail(-1, "Load ad return empty data.")
                        Logger.e(logTag, "loadNativeExpressAd onNativeExpressAdLoad data empty")
                        reportLoadEvent(isPreload, false, adKey.codeId, rewardTime - requestTime, -1)
                    }
                }
            })
        }
    }

    override fun preloadBannerAd(activity: Activity, adKey: AdKey, userData: Map<String, String>, listener: BannerAdListener) {
        // A cache hit needs both a non-null ad and a true result from the inherited isValid().
        if (expressAd != null && isValid()) {
            Logger.d(logTag, "renderNativeExpressAd " + adKey.codeId + " hitCache true")
            // 有缓存广告，渲染现有广告，并做预加载
            renderNativeExpressAdSelf(adKey, userData, activity, listener)
        } else {
            // 没有缓存广告，请求新广告，请求成功后执行渲染
            Logger.d(logTag, "renderNativeExpressAd " + adKey.codeId + " hitCache false")
            // On a miss the load is reported with isPreload false, because it is fetched on
            // demand; the ad is rendered only after it arrives.
            preloadVideoAd(adKey, userData, false, object : PreloadListener {
                override fun onAdPreLoaded(hitcache: Boolean) {
                    renderNativeExpressAdSelf(adKey, userData, activity, listener)
                }

                override fun onAdPreLoadFail(code: Int, msg: String?) {
                    // Load failures go straight to the banner listener, and nothing is rendered.
                    listener.onAdLoadError(code, msg)
                }

            })
        }
    }

    /**
     * Renders the cached ad, if there is one, with the banner listener attached, then starts the
     * next preload.
     */
    private fun renderNativeExpressAdSelf(adKey: AdKey, userData: Map<String, String>, activity: Activity, listener: BannerAdListener) {
        // When expressAd is null, nothing is rendered and the listener hears nothing from this
        // call.
        expressAd?.run {
            setAdCallback(activity, this, listener)
            render()
        }
        // The cache must be cleared before the preload below, because preloadVideoAd returns early
        // on a non-null expressAd and would fetch nothing.
        expressAd = null
        // Preload the next ad so that a later render can hit the cache
        preloadVideoAd(adKey, userData, true, object : PreloadListener {
            override fun onAdPreLoaded(hitcache: Boolean) {}

            override fun onAdPreLoadFail(code: Int, msg: String?) {}
        })
    }

    /**
     * Both dislike and interaction events reach the banner listener through the Open adapter
     * classes.
     */
    private fun setAdCallback(activity: Activity, ad: TTNativeExpressAd, listener: BannerAdListener) {
        ad.setDislikeCallback(activity, OpenDislikeListener(listener))
        ad.setExpressInteractionListener(OpenExpressInteractionListener(listener))
    }

    /**
     * Builds a JSON array with one name/value object per entry, so {"a": "1"} becomes
     * [{"name":"a","value":"1"}]. If building fails, the stack trace is printed and an empty
     * string is returned.
     */
    private fun buildUserDataJson(userData: Map<String, String>): String {
        try {
            val userDataArr = JSONArray()

            for (key in userData.keys) {
                val item = JSONObject()
                item.put("name", key)
                // A key whose value is missing gets an empty string as its value.
                item.put("value", userData[key] ?: "")
                userDataArr.put(item)
            }
            return userDataArr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Unlike preloadBannerAd, this check does not call isValid(), so an ad that isValid rejects
     * still counts.
     */
    override fun canPreload(): Boolean {
        return expressAd != null
    }

    private fun reportLoadEvent(
        isPreload: Boolean,
        hitCache: Boolean,
        codeId: String,
        duration: Long,
        code: Int
    ) {
        // The two flags are sent as 1 or 0 rather than as booleans, next to the code id, the
        // duration and the result code.
        EventLogger2.reportEvent(
            "pangrowth_luckycat_express_ad_load", "rit" to codeId,
            "duration" to duration, "code" to code, "hit_cache" to if (hitCache) 1 else 0, "is_preload" to if (isPreload) 1 else 0
        )
    }
}
