/*
 * Exposes one name string for any implementing type.
 */
package com.tt.ug.reward.game

interface Nameable {
    val name: String
}
