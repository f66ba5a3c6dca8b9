/*
 * Groups string constants that serve as character alphabets: digits for bases ten, sixteen and
 * two, plus both letter cases.
 */
package com.telrevo.game

object CharSets {

    /**
     * 字符集
     */
    const val DIGITS = "0123456789"

    const val HEX_DIGITS = "0123456789ABCDEF"

    const val BINARY_DIGITS = "01"

    const val LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz"

    const val UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

}
