package com.tt.ug.reward.game

import android.content.Context
import com.tt.ug.le.game.frn

/** The WeChat token the SDK stored (frn), as authWechatPay reads it. */
object TokenStorageProvider {
    operator fun get(context: Context): frn = frn.a.a(context)
}
