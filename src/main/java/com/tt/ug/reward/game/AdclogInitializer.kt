package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangrowth.reward.helper.AppLogProxy

/** First step of the init: starts the app log the SDK's device id and records come from. */
object AdclogInitializer {
    fun init(context: Context) {
        AppLogProxy.init(context)
    }
}
