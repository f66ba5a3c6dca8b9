/*
 * Collects the app and device fields the page receives, which toMap turns into a map keyed by
 * field name.
 */
package com.tt.ug.reward.game

/** Result of x.getAppInfo; toMap leaves out the fields that are not set. */
class AppInfoResult : DefaultListBase() {
    var appName: String? = null
    var versionName: String? = null
    var osVersion: String? = null
    var osName: String? = null
    var deviceModel: String? = null

    companion object {
        /**
         * Null values are dropped before toMap, so an unset result yields an empty map, never
         * null.
         */
        @JvmStatic
        fun toMap(result: AppInfoResult): Map<String, Any>? = listOf(
            "appName" to result.appName, "versionName" to result.versionName, "osVersion" to result.osVersion,
            "osName" to result.osName, "deviceModel" to result.deviceModel
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
    }
}
