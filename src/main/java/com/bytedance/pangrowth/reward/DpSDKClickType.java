package com.bytedance.pangrowth.reward;

/** Which DP (content SDK) button was clicked. */
public enum DpSDKClickType {
}
