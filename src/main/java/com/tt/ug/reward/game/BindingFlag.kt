/*
 * Holds a single global, mutable on/off switch that starts off.
 */
package com.tt.ug.reward.game

object BindingFlag {
    var enabled: Boolean = false
}
