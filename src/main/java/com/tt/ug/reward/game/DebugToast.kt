package com.tt.ug.reward.game

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** A toast for the developer, shown only in debug mode, from any thread. */
object DebugToast {
    fun show(context: Context, text: String) {
        if (!GameState.debugMode) return
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
