package com.tt.ug.reward.game

/** Result of SigninDoneApi.submit: the sign-in detail after signing in, or the failure (DetailCallback's shape). */
typealias DoneCallback = DetailCallback
