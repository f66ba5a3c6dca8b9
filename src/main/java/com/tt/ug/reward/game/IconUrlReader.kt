/*
 * Reads a task's icon URL from the stored task data JSON, and returns null rather than an empty or
 * failed lookup.
 */
package com.tt.ug.reward.game

import android.text.TextUtils
import org.json.JSONObject

internal class IconUrlReader(private val taskKey: String) {

  fun getIconUrl(): String? {
    try {
      val taskStr = SettingsManager.getTaskData()
      if (!TextUtils.isEmpty(taskStr)) {
        val taskJson = JSONObject(taskStr)
        val task = taskJson.optJSONObject(taskKey)
        // A missing task object or missing key both give an empty string, so they end in null.
        val iconUrl = task?.optString("icon_url") ?: ""
        if (!TextUtils.isEmpty(iconUrl)) return iconUrl
      }
    } catch (e: Exception) {
    }
    return null
  }
}
