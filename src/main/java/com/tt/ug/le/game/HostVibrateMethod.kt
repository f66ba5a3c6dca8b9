/*
 * Runs x.vibrate with the Context taken from the page's ContextProvider. It reports success as
 * soon as the Vibrator has been asked.
 */
package com.tt.ug.le.game

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** The SDK's x.vibrate: vibrates the device for the page for the given duration. */
class HostVibrateMethod : VibrateMethod() {
    override fun vibrate(params: VibrateParams, callback: Callback, type: PlatformType) {
        // Without a Context it fails with code 0 and does not vibrate.
        val context = getService(Context::class.java) ?: return callback.onFailure(0, "Context not provided in host")
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From API 26 a one-shot VibrationEffect at default amplitude is used. Older versions pass
        // the duration in ms directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(params.duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(params.duration)
        }
        callback.onSuccess(CallbackResult())
    }
}
