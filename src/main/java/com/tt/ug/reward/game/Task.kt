/*
 * A unit of work exposed through a single run entry point.
 */
package com.tt.ug.reward.game

interface Task {
    fun run()
}
