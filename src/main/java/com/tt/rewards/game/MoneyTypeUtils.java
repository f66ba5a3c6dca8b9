package com.tt.rewards.game;

import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;

/** The money type of a server reward key: cash or rmb is RMB, gold or score is GOLD, else null. */
public class MoneyTypeUtils {
    public static MoneyType parse(String key) {
        if ("cash".equals(key) || "rmb".equals(key)) {
            return MoneyType.RMB;
        }
        if ("gold".equals(key) || "score".equals(key)) {
            return MoneyType.GOLD;
        }
        return null;
    }
}
