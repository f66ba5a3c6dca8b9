/*
 * Base class for ad loaders: it keeps load, request and reward timestamps, treats a load as fresh
 * for one hour, and flattens user data into a name/value JSON array. Its preload and start hooks
 * do nothing until a subclass overrides them, and canPreload defaults to true.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.os.SystemClock

import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

import org.json.JSONArray
import org.json.JSONObject

abstract class BaseAdLoader {

    var loadTime = 0L
    var requestTime = 0L
    var rewardTime = 0L

    fun isValid(): Boolean {
        val now = SystemClock.elapsedRealtime()
        Logger.d("IAdLoader", "check valid, expire after" + (now - loadTime) + "ms")
        // Elapsed time is compared against 1*60*60*1000 = 3,600,000 ms, so a load 30 minutes old
        // (1,800,000 ms) is valid and one 61 minutes old is not.
        return now - loadTime < 1 * 60 * 60 * 1000
    }

    open fun buildUserDataJson(externalUid: Long, extra: Map<String, String>): String {

        try {
            var jsonArray = JSONArray()
            var jsonObj = JSONObject()

            if (externalUid > 0) {
                jsonObj.put("name", "external_uid")
                jsonObj.put("value", externalUid.toString())
            }
            jsonArray.put(jsonObj)

            // Each extra entry adds one object after the uid slot; externalUid 42 with extra {a=b}
            // gives [{"name":"external_uid","value":"42"},{"name":"a","value":"b"}].
            for (k in extra.keys) {
                jsonObj = JSONObject()
                jsonObj.put("name", k)
                jsonObj.put("value", extra[k])
                jsonArray.put(jsonObj)
            }
            return jsonArray.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when building the JSON throws, after the stack trace is printed; the caller
        // then gets an empty string.
        return ""
    }

    open fun canPreload(): Boolean {
        return true
    }

    open fun preloadVideoAd(adKey: AdKey, userData: Map<String, String>, hitCache: Boolean, listener: PreloadListener) {
    }

    open fun preloadBannerAd(activity: Activity, adKey: AdKey, userData: Map<String, String>, listener: BannerAdListener) {
    }

    open fun startScreenAd(context: Activity, listener: ScreenAdListener?, rit: String, userData: Map<String, String>, callback: ScreenAdCallback) {
    }

    open fun startBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback) {
    }
}
