package com.tt.ug.le.game

import com.telrevo.game.RedPopupApi

/** Tells the server that the user has seen the red packet (the popup's message key), so it pops up no more. */
object RedPacketReporter {
    fun report(urlParams: MutableMap<String, String>, key: String?) {
        RedPopupApi.reportRead(urlParams, key ?: "")
    }
}
