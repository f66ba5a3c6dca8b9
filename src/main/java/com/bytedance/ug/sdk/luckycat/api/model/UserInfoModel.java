/*
 * Holds a user's invite code and income entries, built from JSON by the static extract factory,
 * which turns each array element into an IncomeInfo with text, a URL and a RewardMoney of amount
 * and money type.
 */
package com.bytedance.ug.sdk.luckycat.api.model;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.RewardUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoModel {
    private String mInviteCode;

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        mInviteCode = inviteCode;
    }

    public List<IncomeInfo> getIncomeInfoList() {
        return mIncomeInfoList;
    }

    public void setIncomeInfoList(List<IncomeInfo> incomeInfoList) {
        // The list passes through the plugin wrapping helper before being stored, while extract
        // writes the invite code field directly.
        mIncomeInfoList = (List) ZeusTransformUtils.wrapperContextForParams(incomeInfoList, List.class, "com.byted.rewards");
    }

    private List<IncomeInfo> mIncomeInfoList;

    public static UserInfoModel extract(JSONObject jsonObject) {

        // Null input yields null rather than an empty model, so callers must check the result.
        if (jsonObject == null) {
            return null;
        }
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.mInviteCode = jsonObject.optString("invite_code");

        JSONArray jsonArray = jsonObject.optJSONArray("income_info_list");
        // Without the array the model is returned with a null income list, not an empty one.
        if (jsonArray == null) {
            return userInfoModel;
        }
        List<IncomeInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Elements that are not JSON objects fail here and are dropped by the catch, so
                // the list can be shorter than the array.
                JSONObject object = (JSONObject) ZeusTransformUtils.preCheckCast(jsonArray.get(i), JSONObject.class, "com.byted.rewards");
                IncomeInfo info = new IncomeInfo();
                RewardMoney rewardMoney = new RewardMoney();
                // A missing amount reads as 0 through optInt instead of failing the entry.
                rewardMoney.setAmount(object.optInt("amount"));
                rewardMoney.setMoneyType(RewardUrlUtils.parseMoneyType(object.optString("key")));
                info.setRewardMoney(rewardMoney);
                info.setText(object.optString("text"));
                info.setUrl(object.optString("url"));
                list.add(info);
            } catch (Throwable e) {
                // ignore
            }
        }
        userInfoModel.setIncomeInfoList(list);
        return userInfoModel;
    }
}
