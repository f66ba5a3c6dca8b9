// Stand-in for the plug-in framework's plug-in Application (com.bytedance.pangle, the maker's own SDK,
// not served): a plain Application; the host's framework would load the plug-in through it.
package com.bytedance.pangle;

import android.app.Application;
import android.content.Context;

public class ZeusApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
