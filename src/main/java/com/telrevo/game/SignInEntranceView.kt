/*
 * Shows a sign-in entrance whose click either opens a schema saved from a reward check or runs the
 * sign_in task directly. bindViews installs the click handler and starts the first check.
 * isSigning is set before either action and cleared only in that action's lambda, so clicks in
 * between are ignored.
 */
package com.telrevo.game

import android.content.Context
import android.view.View
import com.byted.rewards.R
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.tt.ug.reward.game.EventTracker
import com.tt.ug.reward.game.LuckyCatManager

class SignInEntranceView(context: Context) : BaseEntranceView(context) {
    private lateinit var containerView: View
    // Blocks repeated clicks until the current sign-in finishes
    private var isSigning: Boolean = false
    /**
     * Set only by a successful check that returns a non-empty schema, so a later empty result
     * keeps the earlier value.
     */
    private var taskSchema: String? = null

    override fun getLayoutId(): Int = R.layout.luckcat_sign_in_entrance

    override fun bindViews(view: View) {
        containerView = findViewById(R.id.container)!!

        containerView.setOnClickListener {
            if (isClickBlocked() || isSigning) {
                return@setOnClickListener
            }

            isSigning = true
            // If no check has stored a schema yet, the click falls back to executing the task by
            // name.
            if (!taskSchema.isNullOrEmpty()) {
                val schemaModel = SchemaModel.Builder().setUrl(taskSchema).build()
                openSchema(schemaModel) {
                    isSigning = false
                    // Runs the check again after the schema lambda, which may replace the stored
                    // schema.
                    registerRewardCallback()
                }
            } else {
                executeTask("sign_in") {
                    isSigning = false
                }
            }

            // Logged for every click that passes the guard, whichever branch ran.
            EventTracker.trackEvent("do_task_click", "task_name" to "sign_in")
        }

        registerRewardCallback()
    }

    private fun registerRewardCallback() {
        LuckyCatManager.getInstance().checkTaskReward("sign_in", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                if (!checkRewardResult.schema.isNullOrEmpty()) {
                    taskSchema = checkRewardResult.schema
                }
            }
            override fun onFail(code: Int, msg: String?) {
            }
        })
    }
}
