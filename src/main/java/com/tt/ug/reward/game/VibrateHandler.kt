/*
 * Vibrates the device once, with a length and strength taken from the call's data, then replies
 * success. On API 26 and later it uses a one-shot VibrationEffect whose amplitude comes from the
 * style; older devices get only the duration.
 */
package com.tt.ug.reward.game

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

class VibrateHandler : BaseBridgeMethod() {

    /**
     * The Application context is read once, when the handler is constructed.
     */
    private val app = LuckyCatConfigManager.getInstance().getContext() as Application
    private val defaultDuration = 300L

    override fun handle(params: JsonObject, callback: GameModule.ResultCallback, type: PlatformType) {
        val data = params.getObjectValue("data")?.let { JsonObjectConverter.toJsonObject(it) }
        val style = data?.optString("style")
        // style maps light/medium/heavy to 50/125/255 on the 1–255 amplitude scale; a missing or
        // unknown style uses 125.
        val amplitude = when (style) {
            "light" -> 50
            "medium" -> 125
            "heavy" -> 255
            else -> 125
        }
        //振动时间
        val duration = data?.optLong("duration", defaultDuration) ?: defaultDuration

        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude), null as AudioAttributes?)
        } else {
            vibrator.vibrate(duration)
        }
        //结果返回
        sendResult(callback,mutableMapOf(), msg = "success")
    }

    override fun getName() = "luckycatVibrate"
}
