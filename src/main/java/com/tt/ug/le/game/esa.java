package com.tt.ug.le.game;

import android.content.Context;

/** The empty pendant handed out when the SDK's service is not in the app. */
public class esa extends erx {
    public esa(Context context) {
        super(context);
    }
}
