/*
 * Lists page lifecycle states: none, loading, ready, error and gone.
 */
package com.tt.rewards.game

enum class PageStatus {
    STATUS_NONE,
    STATUS_PAGE_LOADING,
    STATUS_PAGE_READY,
    STATUS_PAGE_ERROR,
    STATUS_GONE
}
