package com.tt.ug.le.game

import android.app.Activity

/** The base of the SDK's own screens and dialog activities. */
open class BaseActivity : Activity()
