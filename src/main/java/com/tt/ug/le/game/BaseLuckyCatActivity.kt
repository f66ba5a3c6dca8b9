package com.tt.ug.le.game

/** The base of the red packet's dialog activities. */
open class BaseLuckyCatActivity : BaseActivity()
