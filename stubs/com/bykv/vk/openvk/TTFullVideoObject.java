// Stand-in for the second ad SDK's full-screen video ad (com.bykv.vk.openvk, not served): showing it plays it at
// once to its end: shown, video completed, closed, reported on the main thread after the show call returns.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullVideoObject {
    private volatile FullVideoVsInteractionListener listener;

    TTFullVideoObject() {
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullVideoVs(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullVideoVsInteractionListener l = listener;
            if (l != null) {
                l.onShow();
                l.onVideoComplete();
                l.onClose();
            }
        });
    }

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
