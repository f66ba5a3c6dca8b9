package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * One line of the user's income: the reward, its text and the page it links to.
 */
public class IncomeInfo {
    private RewardMoney rewardMoney;
    private String text;
    private String url;

    public RewardMoney getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(RewardMoney rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
