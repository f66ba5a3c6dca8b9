package com.tt.ug.le.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager

/** Keeps the scene the user left the app for (e.g. "wx_auth") and gives the SDK's context. */
class fjm private constructor() {
    @Volatile
    var scene: String? = null
        private set

    fun c(): Context? = InnerManager.getContext()

    fun c(scene: String) {
        this.scene = scene
    }

    companion object {
        private val instance = fjm()

        fun a(): fjm = instance
    }
}
