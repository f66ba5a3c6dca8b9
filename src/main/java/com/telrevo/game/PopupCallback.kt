package com.telrevo.game

/** The red packet popup query's answer (RedPopupApi), on the main thread. */
interface PopupCallback {
    fun onResult(result: PopupResult)
}
