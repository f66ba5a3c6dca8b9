// Stand-in for the second ad SDK's dislike menu (com.bykv.vk.openvk, not served): only its callback type.
package com.bykv.vk.openvk;

public interface TTVfDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
