package com.bytedance.ug.sdk.luckycat.impl.privacy

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.byted.rewards.R
import com.tt.ug.reward.game.SettingsManager

/**
 * The privacy consent asked before a WeChat withdraw: the policy text (the server's when it sends one), agree and
 * disagree. Back counts as disagree, so the withdraw always hears an answer.
 */
class PrivacyDialogActivity : Activity() {
    interface PrivacyCallback {
        fun onAgree()

        fun onDisagree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pangrowth_luckycat_privacy_dialog)
        setFinishOnTouchOutside(false)
        SettingsManager.getPrivacyPolicyContent().takeIf { it.isNotBlank() }?.let {
            findViewById<TextView>(R.id.pangrowth_privacy_content)?.text = it
        }
        findViewById<View>(R.id.pangrowth_privacy_agree)?.setOnClickListener { answer(true) }
        findViewById<View>(R.id.pangrowth_privacy_disagree)?.setOnClickListener { answer(false) }
    }

    override fun onBackPressed() {
        answer(false)
    }

    private fun answer(agree: Boolean) {
        val answered = callback
        callback = null
        finish()
        if (agree) answered?.onAgree() else answered?.onDisagree()
    }

    companion object {
        /** The callback of the dialog that PrivacyHelper opened last. */
        internal var callback: PrivacyCallback? = null
    }
}
