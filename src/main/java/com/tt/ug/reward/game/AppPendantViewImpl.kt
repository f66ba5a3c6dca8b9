package com.tt.ug.reward.game

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.byted.rewards.R

/** A configured task's pendant: the task's icon (through the host's image loader); a click does the task. */
class AppPendantViewImpl(context: Context, val taskKey: String, val iconUrl: String) : ImageView(context) {
    init {
        LuckyCatConfigManager.getInstance().loadImage(iconUrl, this, ColorDrawable(context.getColor(R.color.pangrowth_pendant_app)))
        PendantTasks.claimOnClick(this, taskKey) { data ->
            LuckyCatConfigManager.getInstance().showToast(context, data.optString("content"))
        }
    }
}
