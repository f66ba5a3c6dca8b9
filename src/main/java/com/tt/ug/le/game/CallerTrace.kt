package com.tt.ug.le.game

import android.util.Log

/** Debug text for the WeChat log: where the current call comes from. */
object CallerTrace {
    fun a(): Any = Log.getStackTraceString(Throwable("caller"))
}
