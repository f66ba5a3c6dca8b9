/*
 * Opens the dialer prefilled with the requested number through a host-supplied Context, then
 * reports the outcome to the callback.
 */
package com.tt.ug.le.game

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class DialMethod : BaseDialMethod() {
    override fun dial(params: DialParams, callback: Callback, type: PlatformType) {
        val phoneNumber = params.phoneNumber
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
        val context = getService(Context::class.java)
        // Without a Context no activity can start, so failure code 0 is reported and the intent is
        // dropped.
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        context.startActivity(intent)
        callback.onSuccess(CallbackResult())
    }
}
