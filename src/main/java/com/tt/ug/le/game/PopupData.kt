package com.tt.ug.le.game

/**
 * The task-done red packet popup (RedpackPopupFetcher): the reward, the ad offer, titles and buttons, the
 * withdraw card and the cash option. A server error arrives as rewardNo (err_no) and rewardTips alone.
 */
data class PopupData(
    val rewardNo: Int,
    val rewardTips: String,
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val isAd: Boolean = false,
    val adAmount: Int = 0,
    val adRit: Int = 0,
    val adTaskKey: String = "",
    val adBtn: String = "",
    val adTag: String = "",
    val titleFirst: String = "",
    val titleSecond: String = "",
    val btmBtn: String = "",
    val btmSchema: String = "",
    val withdrawBtn: String = "",
    val cashTaskKey: String = "",
    val cashAmount: Int = 0,
    val takeCashType: Int = 1,
    val withdrawRit: Int = 0
)
