/*
 * Builds the entrance for the task named by taskKey: it loads the task's icon from the settings
 * JSON and, on click, checks the task reward, then opens the returned schema to collect it.
 * Control passes through two nested LuckyCatManager callbacks, checkTaskReward and then goReward.
 * Most outcomes end in a toast: a success message built from reward_type and reward_amount, or a
 * failure text chosen by the error code. A bad or missing config only skips the icon load; the
 * click is still wired.
 */
package com.telrevo.game

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import org.json.JSONObject
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.LuckyCatManager
import com.tt.ug.reward.game.SettingsManager

/**
 * zlink 任务的入口view
 */
class ZlinkEntranceView(context: Context, taskKey:String) : BaseEntranceView(context,taskKey) {

    /**
     * Holds the schema from the latest reward check and is overwritten on each click.
     */
    private var schemaUrl: String? = null

    override fun getLayoutId() = ZeusTransformUtils.mapRes(R.layout.luckcat_zlink_entrance,"layout","luckcat_zlink_entrance")

    override fun bindViews(view: View) {
        // With an empty or null taskKey, neither the icon nor the click listener is set up.
        if (!TextUtils.isEmpty(taskKey)) {
            try {
                val config = SettingsManager.getTaskData()
                if (!TextUtils.isEmpty(config)) {
                    val configObject = JSONObject(config)
                    val entrance = configObject.optJSONObject(taskKey!!)
                    // A missing task entry or icon_url gives an empty string, so the icon load is
                    // skipped.
                    val iconUrl = entrance?.optString("icon_url") ?: ""
                    if (!TextUtils.isEmpty(iconUrl)) {
                        val iconView: ImageView = findViewById(ZeusTransformUtils.mapRes(R.id.iv_zlink_task_entrance, "id", "iv_zlink_task_entrance"))!!
                        LuckyCatConfigManager.getInstance().loadImage(iconUrl, iconView, context.getDrawable(ZeusTransformUtils.mapRes(R.drawable.luckycat_webview_loading,"drawable","luckycat_webview_loading")))
                    }
                }
            } catch (e: Exception) {
            }

            // The safe call skips wiring if the layout has no container view.
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.container, "id", "container"))?.setOnClickListener {
                LuckyCatManager.getInstance().checkTaskReward(taskKey, object : ICheckRewardCallback {
                    override fun onSuccess(checkRewardResult: CheckRewardResult) {
                        schemaUrl = checkRewardResult.schema
                        // An empty schema ends the click silently, with no toast.
                        if (!TextUtils.isEmpty(schemaUrl)) {
                            LuckyCatManager.getInstance()
                                .goReward(
                                    context, SchemaModel.Builder()
                                        .setUrl(schemaUrl)
                                        .build(), object : IGoRewardCallback{
                                    override fun onSuccess(respJson: JSONObject?, exposeView: IExposeView?) {
                                        // optString returns an empty string for missing keys, so
                                        // both fields must be present and non-empty for a toast.
                                        if (!TextUtils.isEmpty(respJson?.optString("reward_type")) && !TextUtils.isEmpty(respJson?.optString("reward_amount"))) {
                                            val sb = java.lang.StringBuilder()
                                            // Example: reward_amount "100" with reward_type "rmb"
                                            // gives "恭喜获得100现金"; any other type ends in "金币".
                                            sb.append("恭喜获得").append((respJson?.optString("reward_amount") ?: ""))
                                            sb.append(if (respJson?.optString("reward_type").contentEquals("rmb")) "现金" else "金币")
                                            LuckyCatConfigManager.getInstance()
                                                .showToast(
                                                    context,
                                                    sb.toString()
                                                )
                                        }
                                    }

                                    // Code 90041 gets its own toast text; every other code gets
                                    // the retry text. The same choice is made when the check
                                    // itself fails.
                                    override fun onFail(code: Int, msg: String?) {
                                        LuckyCatConfigManager.getInstance()
                                            .showToast(
                                                context,
                                                if (code == 90041) "恭喜发财" else "领取失败，请稍后重试"
                                            )
                                    }
                                })
                        }
                    }

                    // A failed check shows the same code-based toast as a failed collection.
                    override fun onFail(code: Int, msg: String?) {
                        LuckyCatConfigManager.getInstance().showToast(
                            context,
                            if (code == 90041) "恭喜发财" else "领取失败，请稍后重试"
                        )

                    }
                })
            }
        }
    }

}
