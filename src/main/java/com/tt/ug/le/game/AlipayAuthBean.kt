package com.tt.ug.le.game

/** The Alipay SDK's answer to an authorisation: the auth code the reward server turns into the user's account. */
class AlipayAuthBean(val authCode: String)
