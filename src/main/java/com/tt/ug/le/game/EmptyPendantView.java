package com.tt.ug.le.game;

import android.content.Context;

/** The empty pendant handed out when the SDK's service is not in the app. */
public class EmptyPendantView extends erx {
    public EmptyPendantView(Context context) {
        super(context);
    }
}
