package com.tt.ug.reward.game

import android.webkit.WebView

/**
 * Container-based event for containerId-based subscription.
 */
class ContainerEvent(
    val containerId: String,
    val timestamp: Long,
    val container: GameModule.EventListener?,
    val webView: WebView?
) {
    /**
     * Events are equal when they share a non-empty containerId, or when both ids are empty and
     * they share the same non-null WebView. Timestamp and listener are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is ContainerEvent) return false

        // Match by containerId if both are non-empty
        if (this.containerId == other.containerId && this.containerId.isNotEmpty()) {
            return true
        }
        // Match by webView if both containerIds are empty
        if (this.containerId == other.containerId &&
            this.webView == other.webView &&
            this.webView != null) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing by containerId alone agrees with equals, since equal events always share the id.
        return containerId.hashCode()
    }
}
