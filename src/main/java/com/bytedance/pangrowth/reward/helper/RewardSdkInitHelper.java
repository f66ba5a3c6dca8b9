package com.bytedance.pangrowth.reward.helper;

public class RewardSdkInitHelper {
    /** The plug-in's name: every context wrapper and activity registration keys on it. */
    public static final String PL_NAME = "com.byted.rewards";
}
