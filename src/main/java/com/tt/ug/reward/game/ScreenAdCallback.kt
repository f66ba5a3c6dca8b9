/*
 * Screen ad events: shown, error with code and message, clicked, closed.
 */
package com.tt.ug.reward.game

interface ScreenAdCallback {
    fun onAdShow()

    fun onAdError(code: Int, msg: String)

    fun onAdClick()

    fun onAdClose()
}
