/*
 * Contract for objects exposing an optional Android View, which may be null.
 */
package com.tt.rewards.game

import android.view.View

interface ViewProvider {
    val view: View?
}
