// Stand-in for the ad SDK's load type (com.bytedance.sdk.openadsdk, not served): an ad wanted now or a preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
