package com.telrevo.game

/**
 * The red packet popup: errCode 0 with isPop when the user has a packet to show (amount in fen, texts,
 * open icon, and the message key that marks it read); an error answer carries only its code.
 */
class PopupResult(
    val errCode: Int,
    val isPop: Boolean = false,
    val amount: Int = 0,
    val showProgressText: Boolean = false,
    val rewardInfo: String = "",
    val rewardUnit: String = "",
    val rewardTag: String = "",
    val popOpenBoxIcon: String = "",
    val key: String = ""
)
