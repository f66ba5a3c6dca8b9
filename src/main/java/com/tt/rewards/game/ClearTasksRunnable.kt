/*
 * Resets every primary, then every secondary registry entry, iterating over copies of each list.
 */
package com.tt.rewards.game

object ClearTasksRunnable : Runnable {
    override fun run() {
        ResetRegistry.primaryResettables.toList().forEach {
            it.reset()
        }
        ResetRegistry.secondaryResettables.toList().forEach {
            it.reset()
        }
    }

}
