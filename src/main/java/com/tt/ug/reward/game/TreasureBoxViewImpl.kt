package com.tt.ug.reward.game

import android.content.Context
import android.widget.TextView
import com.byted.rewards.R

/** The treasure box pendant: a click opens the box on the server and shows its reward; refresh() closes it again. */
class TreasureBoxViewImpl(context: Context) : TextView(context) {
    init {
        PendantTasks.setUp(this, R.string.pangrowth_pendant_treasure, R.color.pangrowth_pendant_treasure, "treasure_box") {}
    }

    fun refresh() {
        setText(R.string.pangrowth_pendant_treasure)
    }
}
