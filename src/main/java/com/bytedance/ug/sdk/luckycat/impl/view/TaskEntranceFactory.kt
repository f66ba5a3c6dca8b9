/*
 * Builds the entrance widget for a task key. The three fixed keys each map to their own view, any
 * key containing crosszone_zlink gets a ZlinkEntranceView bound to that key, and every other key
 * throws. Before the entrance is returned, a TaskShowListener is attached to its view, so a show
 * event is reported once the view first lays out visibly.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.telrevo.game.ZlinkEntranceView
import com.tt.ug.reward.game.SettingsManager
import com.tt.ug.le.game.MealEntranceView
import com.telrevo.game.SignInEntranceView
import com.telrevo.game.TreasureChestEntranceView
import org.json.JSONObject

object TaskEntranceFactory {
    fun create(context: Context, taskKey: String): ITaskEntrance {
        val entrance: ITaskEntrance = when (taskKey) {
            "sign_in" -> SignInEntranceView(context)
            "treasure" -> TreasureChestEntranceView(context)
            "meal" -> MealEntranceView(context)
            else -> {
                // This is a substring match, so a key like crosszone_zlink_2 also qualifies.
                if (taskKey.contains("crosszone_zlink")) {
                    val iconUrl = try {
                        val data = SettingsManager.getTaskData()
                        val iconUrl = if (!data.isNullOrEmpty()) {
                            val obj = JSONObject(data)
                            obj.optJSONObject(taskKey)?.optString("icon_url").takeUnless { it.isNullOrEmpty() } ?: ""
                        } else {
                            ""
                        }
                        iconUrl
                    } catch (e: Exception) {
                        ""
                    }
                    ZlinkEntranceView(context, taskKey)
                } else {
                    throw Exception("Only accept [TaskKey.TASK_KEY_SIGN | TaskKey.TASK_KEY_TREASURE | TaskKey.TASK_KEY_MEAL]")
                }
            }
        }
        val view = entrance.view
        // The show event is reported under the task key exactly as it was passed in.
        view.viewTreeObserver.addOnGlobalLayoutListener(TaskShowListener(view, taskKey))
        return entrance
    }
}
