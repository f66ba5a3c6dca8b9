package com.tt.ug.reward.game

/** The outcome of a WeChat token refresh or authorisation, posted on BusEventManager. */
class TokenRefreshEvent(val isRefreshSuccess: Boolean, val accessToken: String?, val openId: String?) : BaseResult()
