package com.bytedance.pangrowth.reward.utils;

/** Which ad SDK the app carries: the open SDK is used when present, else the Oppo (vf) one. */
public class AdSdkUtil {
    public static boolean isOppo() {
        return !has("com.bytedance.sdk.openadsdk.TTAdNative") && has("com.bykv.vk.openvk.TTVfNative");
    }

    private static boolean has(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
