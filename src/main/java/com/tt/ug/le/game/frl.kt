package com.tt.ug.le.game

/** The host's provider of a WeChat token. */
interface frl {
    val accessToken: String?
    val refreshToken: String?
    val openId: String?
}
