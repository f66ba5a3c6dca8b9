/*
 * Callbacks for the start and end of binding, as sent by AccountBindingManager.
 */
package com.tt.ug.reward.game

interface BindingListener {
    fun onBindStart()
    fun onBindEnd()
}
