package com.tt.ug.reward.game

import android.app.Activity

/** The page that asked for a screen ad: the ad is not shown once that page is finishing. */
interface ScreenAdListener {
    fun getHostActivity(): Activity?
}
