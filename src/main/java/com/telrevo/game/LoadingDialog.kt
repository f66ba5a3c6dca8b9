/*
 * Shows a full-screen loading dialog with a caption and a spinning indicator, using the style
 * passed through ZeusTransformUtils.mapRes in the constructor. onCreate sets up the window,
 * inflates the mapped layout, then fills in the caption and the progress drawable. Back presses
 * and touches outside are ignored, so the user cannot close it; only code that dismisses it can.
 */
package com.telrevo.game

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.tt.ug.reward.game.LoadingDrawable

class LoadingDialog(val title: String, context: Context) : Dialog(context, ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // requestFeature must run before setContentView below, or the window throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(ZeusTransformUtils.mapRes(R.layout.luckycat_loading_dialog, "layout", "luckycat_loading_dialog"))

        // A transparent background and a MATCH_PARENT layout, set after the content, let the
        // layout's own drawing cover the whole screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // The !! throws a NullPointerException if the mapped layout lacks this id.
        findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.luckycat_loading_tv, "id", "luckycat_loading_tv"))!!.text = title
        findViewById<ProgressBar>(ZeusTransformUtils.mapRes(R.id.luckycat_loading_progressbar,"id","luckycat_loading_progressbar"))!!.apply {
            indeterminateDrawable = LoadingDrawable(this@LoadingDialog.context)
        }
    }

    /**
     * Swallowing the back key keeps the dialog up until code dismisses it.
     */
    override fun onBackPressed() {
        // do nothing
    }
}
