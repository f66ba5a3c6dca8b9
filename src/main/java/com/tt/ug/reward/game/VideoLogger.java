package com.tt.ug.reward.game;

/**
 * The video player's log: important lines at info level, the rest verbose.
 */
public class VideoLogger {
    public static final String TAG = "WebX_Video";
    public static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message, boolean important) {
        if (important) {
            WebXLog.info(TAG, message);
        } else {
            WebXLog.verbose(TAG, message);
        }
    }
}
