package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's base Handler: on the current thread's looper, or on the one given.
 */
public class BaseHandler extends Handler {
    public BaseHandler() {
        super();
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }
}
