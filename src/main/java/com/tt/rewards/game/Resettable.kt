/*
 * One-method contract for anything that can be restored through reset().
 */
package com.tt.rewards.game

interface Resettable {
    fun reset()
}
