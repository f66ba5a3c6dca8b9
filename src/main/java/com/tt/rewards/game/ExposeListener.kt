/*
 * Callbacks to bind an expose view and report exposure or an error.
 */
package com.tt.rewards.game

import com.bytedance.ug.sdk.luckycat.api.view.IExposeView

interface ExposeListener {

    fun bindExposeView(view: IExposeView)

    fun onExposed()

    fun onError(code: Int, msg: String)
}
