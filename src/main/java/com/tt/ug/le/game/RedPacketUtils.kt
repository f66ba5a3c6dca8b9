package com.tt.ug.le.game

/** The red packet dialog's two digits of an amount in fen: yuan and tenths (80 fen shows as 0.8). */
object RedPacketUtils {
    fun getIntegerDigit(fen: Double): Int = (Math.round(fen) / 100 % 10).toInt()

    fun getDecimalDigit(fen: Double): Int = (Math.round(fen) / 10 % 10).toInt()

    /** Whether the amount has a part below one yuan, so the dot and the tenths show. */
    fun hasDecimal(fen: Double): Boolean = Math.round(fen) % 100 != 0L
}
