/*
 * Caches a task key to rit id map in shared preferences. The map is read once when the object is
 * first used, and every method changes that same JSONObject and writes it back. saveRitMap merges
 * non-empty ids from a response, clearRitMap empties the map, and fetchRitId answers from the
 * cache or, on a miss, runs a TaskInfoTask on TaskExecutor. Ids fetched that way are passed to the
 * caller but not stored here.
 */
package com.tt.rewards.game

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import com.tt.ug.le.game.TaskExecutor
import com.tt.ug.reward.game.TaskInfoTask

object TaskRitStore {

    private const val prefName = "sp_rit_map"
    const val keyScreen = "task_key_screen"
    const val keyBanner = "task_key_banner"

    /**
     * Loaded once at object init; later changes go to this instance and are then persisted.
     */
    private val ritMap = SharePrefHelper.getInstance().getPref(prefName,JSONObject())

    fun saveRitMap(data: JSONObject) {
        val ritJson = data.optJSONObject("rit_map")
        if (ritJson != null) {
            val iterator = ritJson.keys()
            iterator.forEach {
                // Blank ids are skipped, so {"a":"","b":"x"} keeps any cached "a" and stores only
                // "b".
                val rit = ritJson.optString(it) ?: ""
                if (!TextUtils.isEmpty(rit)) {
                    ritMap.put(it, rit)
                }
            }
            SharePrefHelper.getInstance().setPref(prefName, ritMap)
        }
    }

    fun clearRitMap() {
        val iterator = ritMap.keys()
        // Copy the keys first, the live key iterator does not allow removing entries from the map
        iterator.asSequence().toList().forEach {
            ritMap.remove(it)
        }
        SharePrefHelper.getInstance().setPref(prefName, ritMap)
    }

    fun fetchRitId(taskKey: String, callback: ITaskInfoCallback) {
        // optString gives an empty string for a missing key, which counts as a cache miss.
        val rit = ritMap.optString(taskKey)
        if (!TextUtils.isEmpty(rit)) {
            callback.onSuccess(rit)
        } else {
            TaskExecutor.execute(TaskInfoTask(taskKey, TaskInfoCallbackWrapper(callback)))
        }
    }

    fun getRitId(taskKey: String): String {
        return ritMap.optString(taskKey)
    }

    class TaskInfoCallbackWrapper(private val callback: ITaskInfoCallback) : ITaskInfoCallback {
        override fun onSuccess(ritId: String) {
            callback.onSuccess(ritId)
        }

        override fun onFailed(errorCode: Int, errorMsg: String?) {
            Logger.e("PostTaskInfoRequest onFailed $errorCode $errorMsg")
            // Logs the failure and prefixes the message before forwarding it.
            callback.onFailed(errorCode, "post task info error:$errorMsg")
        }

    }

}
