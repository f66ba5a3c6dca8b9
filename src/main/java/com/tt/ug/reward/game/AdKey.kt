/*
 * Holds an ad code id with a width and height; equality compares all three.
 */
package com.tt.ug.reward.game

data class AdKey(
    val codeId: String,
    val width: Float,
    val height: Float,

    )
