package com.telrevo.game

/**
 * A claimed red packet (RedPacketDoneApi): the reward (type, amount), the ad offer, the titles and buttons
 * of the result card, and the cash options (two task keys with their amounts, the cash type, the withdraw ad).
 */
class RewardResult(
    val rewardNo: Int,
    val rewardTips: String,
    val rewardType: String,
    val rewardAmount: Int,
    val isAd: Boolean,
    val adAmount: Int,
    val adRit: Int,
    val adTaskKey: String,
    val adBtnTitle: String,
    val adInfoTag: String,
    val firstTitle: String,
    val secondTitle: String,
    val goldBtn: String,
    val goldBtnSchema: String,
    val withdrawBtnTitle: String,
    val cashKey0: String,
    val amount0: Int,
    val cashKey1: String,
    val amount1: Int,
    val takeCashType: Int,
    val withdrawRit: Int
)
