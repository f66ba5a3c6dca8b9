// Stand-in for the second ad SDK's load type (com.bykv.vk.openvk, not served).
package com.bykv.vk.openvk;

public enum TTAdLoadType {
    LOAD
}
