package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

/** Video player log; important records are written at info level, the others at debug. */
public class VideoLogger {
    private static final String TAG = "VideoPlayer";
    private static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    public void log(String msg, boolean important) {
        if (important) {
            Logger.i(TAG, msg);
        } else {
            Logger.d(TAG, msg);
        }
    }
}
