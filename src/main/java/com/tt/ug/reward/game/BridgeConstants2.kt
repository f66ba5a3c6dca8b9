/*
 * Holds the log tag that bridge handlers pass to Logger.
 */
package com.tt.ug.reward.game

object BridgeConstants2 {
    const val TAG: String = "js-bridge"
}
