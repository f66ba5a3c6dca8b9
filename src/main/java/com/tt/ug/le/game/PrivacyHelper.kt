package com.tt.ug.le.game

import android.app.Activity
import android.content.Intent
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity

/** Asks the user's consent before a WeChat withdraw; PrivacyDialogActivity answers the callback once. */
object PrivacyHelper {
    @JvmStatic
    fun showPrivacyDialog(activity: Activity, callback: PrivacyDialogActivity.PrivacyCallback) {
        PrivacyDialogActivity.callback = callback
        activity.startActivity(Intent(activity, PrivacyDialogActivity::class.java))
    }
}
