/*
 * Declares a popup an Activity can show, hide and release.
 */
package com.telrevo.game

import android.app.Activity

interface  PopupView {
    fun show(activity: Activity)
    fun hide()
    fun release()
}
