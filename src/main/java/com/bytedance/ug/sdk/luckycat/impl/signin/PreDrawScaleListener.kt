/*
 * Just before the next draw, scales the view to 1.4 times about its bottom centre, then removes
 * itself from signinProgressView's tree observer. For example, a width of 100 puts the pivot at x
 * = 50.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin

import android.view.View
import android.view.ViewTreeObserver

class PreDrawScaleListener internal constructor(
    private val view: View,
    private val index: Int,
    private val signinProgressView: SigninProgressView
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.scaleX = 1.4f
        view.scaleY = 1.4f

        view.pivotX = view.width / 2.0f
        view.pivotY = view.height.toFloat()
        signinProgressView.viewTreeObserver.removeOnPreDrawListener(this)

        return true
    }
}
