// Stand-in for the ad SDK's dislike menu (com.bytedance.sdk.openadsdk, not served): only its callback type.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
