package com.tt.rewards.game

/**
 * The Resettables that ClearTasksRunnable resets: every primary one first, then the secondary ones.
 */
object ResetRegistry {
    val primaryResettables: MutableList<Resettable> = mutableListOf()
    val secondaryResettables: MutableList<Resettable> = mutableListOf()
}
