package com.tt.ug.le.game;

import android.content.Context;
import android.widget.FrameLayout;

/** The pendant view RedPackageSDK.createPendantView hands the host to place in its layout. */
public abstract class erx extends FrameLayout {
    public erx(Context context) {
        super(context);
    }
}
