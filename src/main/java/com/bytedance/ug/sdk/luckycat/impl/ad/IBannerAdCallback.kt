/*
 * Callback interface reporting a banner ad's rendered view, a failure with code and message, or a
 * dislike selection.
 */
package com.bytedance.ug.sdk.luckycat.impl.ad

import android.view.View

interface IBannerAdCallback {
    fun onRenderSuccess(view: View?)
    fun onFail(code: Int, msg: String?)
    fun onDislikeSelect()
}
