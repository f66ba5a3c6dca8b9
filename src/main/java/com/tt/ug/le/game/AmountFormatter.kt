package com.tt.ug.le.game

import java.math.BigDecimal

/** An amount in fen as yuan, without trailing zeros: 35 → "0.35", 300 → "3". */
object AmountFormatter {
    fun format(fen: Int): String = BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString()
}
