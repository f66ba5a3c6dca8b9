/*
 * Shows the meal entrance's label from the server's "meal" reward data. The view asks for that
 * data when it binds. Each click that isn't blocked claims the reward, shows the data the claim's
 * callback gets, and tracks the click right after asking for the claim.
 */
package com.tt.ug.le.game

import android.content.Context
import android.view.View
import android.widget.TextView
import com.byted.rewards.R
import com.telrevo.game.BaseEntranceView
import com.tt.ug.reward.game.EventTracker
import org.json.JSONObject

/**
 * The meal-subsidy entrance: the current meal's subsidy from the server, claimed by a click.
 */
class MealEntranceView(context: Context) : BaseEntranceView(context, "meal") {
    private lateinit var taskEntranceTv: TextView

    override fun getLayoutId(): Int = R.layout.luckcat_meal_entrance

    override fun bindViews(view: View) {
        taskEntranceTv = findViewById(R.id.tv_task_entrance)!!
        queryReward("meal") { show(it) }
        findViewById<View>(R.id.container)!!.setOnClickListener {
            // isClickBlocked comes from the base view, and a blocked click neither claims nor
            // tracks.
            if (isClickBlocked()) return@setOnClickListener
            claimReward("meal") { show(it) }
            EventTracker.track("do_task_click", "task_name" to "meal")
        }
    }

    private fun show(data: JSONObject) {
        // A missing "text" field blanks the label.
        taskEntranceTv.text = data.optString("text")
    }
}
