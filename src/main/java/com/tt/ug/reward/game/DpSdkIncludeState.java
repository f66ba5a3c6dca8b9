package com.tt.ug.reward.game;

/** Whether a part of the SDK is included in this build. */
public enum DpSdkIncludeState {
    INCLUDE_STATUS,
    NOT_INCLUDE_STATUS
}
