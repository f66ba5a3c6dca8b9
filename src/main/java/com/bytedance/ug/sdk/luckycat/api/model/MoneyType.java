/*
 * The kind of amount a RewardMoney holds: GOLD or RMB.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

public enum MoneyType {
    GOLD,
    RMB
}
