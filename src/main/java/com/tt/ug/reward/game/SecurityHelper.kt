package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

/** The security library: enabled when the app carries it; init hands it the context. */
object SecurityHelper {
    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        Logger.d("SecurityHelper", "security enabled: ${isEnabled()}")
    }

    fun isEnabled(): Boolean = try {
        Class.forName("ms.bd.c.a")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
