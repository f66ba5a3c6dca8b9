package com.tt.ug.reward.game

import android.content.Context
import com.tt.ug.le.game.WXTokenStore

/** The WeChat token the SDK stored (WXTokenStore), as authWechatPay reads it. */
object TokenStorageProvider {
    operator fun get(context: Context): WXTokenStore = WXTokenStore.a.a(context)
}
