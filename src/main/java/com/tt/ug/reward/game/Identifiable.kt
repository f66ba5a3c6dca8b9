/*
 * Exposes one string identifier for any implementing type.
 */
package com.tt.ug.reward.game

interface Identifiable {
    val identifier: String
}
