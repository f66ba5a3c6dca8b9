/*
 * A mutable holder for one reward, filled through its setters; nothing checks a value or derives
 * one field from another.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * A reward granted by the server: its kind, amount, display text and the raw answer.
 */
public class RewardMoney {
    /**
     * null until setMoneyType is called, so amount alone does not say whether it is GOLD or RMB.
     */
    private MoneyType moneyType;
    /**
     * 0 until setAmount is called.
     */
    private int amount;
    private String content;
    /**
     * The raw answer's text, kept alongside the parsed fields.
     */
    private String rawData;

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
