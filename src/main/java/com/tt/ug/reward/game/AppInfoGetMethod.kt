/*
 * Answers a bridge call by gathering app, device, network and screen facts into one map and
 * handing it to sendResult with the message "success". handle is the entry point: it obtains a
 * Context and, optionally, an Activity from getContextProvider, then calls the private helpers in
 * a fixed sequence and stores each result under its own key. Screen, status bar and safe-area
 * sizes are all converted from pixels to dp through the shared toDp extension, so every size in
 * the map uses the same density rounding. The safe-area block needs an Activity and is left out of
 * the map when none is provided.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.telephony.TelephonyManager

import com.bytedance.ug.sdk.luckycat.utils.NetworkUtils

import org.json.JSONObject

class AppInfoGetMethod: BaseBridgeMethod() {
    override fun getName() = "luckycatGetAppInfo"

    override fun handle(params: JsonObject, callback: GameModule.ResultCallback, type: PlatformType) {
        // Without a Context no field can be read, so the call fails with code 0 and no partial map
        // is sent.
        val context = getContextProvider()?.provide(Context::class.java)
        if (context == null) {
            sendFailure(callback, 0, "context not provided in host")
            return
        }
        // The Activity is optional; when it is null getSafeAreaMargins returns null and the
        // "safeArea" key is absent from the result.
        val activity = getContextProvider()?.provide(Activity::class.java)
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["appID"] = LuckyCatConfigManager.getInstance().getAppId()
        map["appName"] = getAppName(context)
        map["appVersion"] = getAppVersion(context)
        map["osVersion"] = Build.VERSION.RELEASE
        map["devicePlatform"] = "android"
        map["deviceID"] = LuckyCatConfigManager.getInstance().getDeviceId()
        map["deviceModel"] = Build.MODEL
        // "netType" carries the raw enum name, while "networkType" below carries the lowercase
        // label from getNetworkType; both come from separate getNetworkTypeFast lookups.
        map["netType"] = NetworkUtils.getNetworkTypeFast(context).name
        map["networkType"] = getNetworkType(context)
        map["screenOrientation"] = getScreenOrientation(context)
        // The status bar pixel height is converted to dp so it uses the same units as the screen
        // sizes.
        map["statusBarHeight"] = getStatusBarHeight(context).toDouble().toDp(context)
        map["screenWidth"] = getScreenWidth(context)
        map["screenHeight"] = getScreenHeight(context)
        val marginAreas = getSafeAreaMargins(activity,context)
        if (marginAreas!=null){
            // The left, top, right, bottom order of the array from getSafeAreaMargins maps onto
            // these four keys.
            map["safeArea"] = JSONObject().apply {
                put("marginLeft",marginAreas[0])
                put("marginTop",marginAreas[1])
                put("marginRight",marginAreas[2])
                put("marginBottom",marginAreas[3])
            }
        }
        map["carrier"] = getCarrierName(context)
        map["is32Bit"] = is32BitDevice()
        map["installID"] = LuckyCatConfigManager.getInstance().getInstallId()
        sendResult(callback, map, "success")
    }


    fun getCarrierName(context: Context): String {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Returns whatever operator name the telephony service reports, with no fallback value.
        return telManager.networkOperatorName
    }

    fun getAppVersion(context: Context): String {
        // Any failure in the package lookup, and a null versionName, both yield an empty string.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: ""
        }catch (e:Throwable){
            e.printStackTrace()
            ""
        }
    }

    fun getAppName(context: Context): String {
        with(context){
            val applicationInfo = this.applicationInfo
            val stringId = applicationInfo.labelRes
            // A labelRes of 0 means the label is stored as plain text rather than as a string
            // resource.
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else getString(stringId)
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        // The height is read from the platform's own "status_bar_height" dimension in the
        // "android" package.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    private fun getScreenOrientation(context: Context): String {
        val orientation = context.resources.configuration.orientation
        // Every orientation other than portrait, including an undefined one, is reported as
        // "landscape".
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            "portrait"
        } else {
            "landscape"
        }
    }

    private fun getScreenHeight(context: Context): Int {
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val width = ViewUtils3.getScreenWidth().toDouble().toDp(context)
        val height = ViewUtils3.getScreenHeight().toDouble().toDp(context)
        // Picks the longer or shorter screen side to match the orientation. Example: 1080 x 2400
        // px at density 3 gives 360 and 800 dp, so the height is 800 in portrait and 360 in
        // landscape.
        return if (isLandscape) minOf(width, height).toInt() else maxOf(width, height).toInt()
    }

    private fun getScreenWidth(context: Context): Int {
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val width = ViewUtils3.getScreenWidth().toDouble().toDp(context)
        val height = ViewUtils3.getScreenHeight().toDouble().toDp(context)
        // Mirrors getScreenHeight by taking the longer side in landscape and the shorter in
        // portrait, so width and height always swap together.
        return if (isLandscape) maxOf(width, height).toInt() else minOf(width, height).toInt()
    }

    private fun getNetworkType(context: Context): String {
        // The band-specific WiFi types all fold into "wifi" and the three 3G variants into "3g";
        // any type not listed falls through to "unknown".
        return when (NetworkUtils.getNetworkTypeFast(context)) {
            NetworkUtils.NetworkType.WIFI -> {
                "wifi"
            }

            NetworkUtils.NetworkType.NONE -> {
                "none"
            }

            NetworkUtils.NetworkType.MOBILE_2G -> {
                "2g"
            }

            NetworkUtils.NetworkType.MOBILE_3G -> {
                "3g"
            }

            NetworkUtils.NetworkType.MOBILE_3G_H -> {
                "3g"
            }

            NetworkUtils.NetworkType.MOBILE_3G_HP -> {
                "3g"
            }

            NetworkUtils.NetworkType.MOBILE -> {
                "mobile"
            }

            NetworkUtils.NetworkType.MOBILE_4G -> {
                "4g"
            }

            NetworkUtils.NetworkType.MOBILE_5G -> {
                "5g"
            }

            NetworkUtils.NetworkType.WIFI_5GHZ -> {
                "wifi"
            }

            NetworkUtils.NetworkType.WIFI_24GHZ -> {
                "wifi"
            }

            else -> {
                "unknown"
            }
        }
    }

    /**
     * Returns margins in dp as left, top, right, bottom. The status bar height goes to the left
     * slot in landscape and the top slot in portrait, and the right margin is always 0.
     */
    private fun getSafeAreaMargins(activity: Activity?, context: Context): Array<Int>? {
        if (activity != null) {
            val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val statusBarHeight = getStatusBarHeight(context).toDouble().toDp(context)
            val rect = Rect()
            // rect receives the visible part of the window in screen pixels; its bottom edge is
            // what the bottom margin is measured against.
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            val activityHeightWithoutStatusBar = activity.getWindow().getDecorView().getHeight().toDouble().toDp(activity)
            val activityTopInScreenWithoutStatusBar = rect.top.toDouble().toDp(context)
            var activityBottomInScreenWithoutStatusBar =
                rect.bottom.toDouble().toDp(context)
            // With a zero decor height and a zero visible top, the status bar height is added to the bottom
            if (activityHeightWithoutStatusBar == 0
                && activityTopInScreenWithoutStatusBar == 0
            ) {
                activityBottomInScreenWithoutStatusBar += statusBarHeight
            }
            // The bottom margin is the gap between the screen height and the visible bottom,
            // clamped at 0. Example: a portrait screen of 800 dp and a rect.bottom of 2280 px at
            // density 3 gives 760 dp, so the margin is 40.
            val bottomMargin =
                maxOf(getScreenHeight(activity)- activityBottomInScreenWithoutStatusBar, 0)

            return if (isLandscape) {
                arrayOf(statusBarHeight, 0, 0, bottomMargin)
            } else {
                arrayOf(0, statusBarHeight, 0, bottomMargin)
            }
        }
        return null
    }

    private fun Double.toDp(context: Context): Int {
        val density: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative values to the nearest dp. Example: 100
        // px at density 3 gives 33.33 + 0.5 = 33.83, which is stored as 33.
        return (this / density + 0.5f).toInt()
    }

    private fun is32BitDevice(): Boolean {
        // Below API 21 the device is always reported as 32-bit.
        val is32Bit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty list of supported 64-bit ABIs means only 32-bit code can run.
            Build.SUPPORTED_64_BIT_ABIS.isEmpty()
        } else {
            true
        }
        return is32Bit
    }
}
