// Stand-in for the plug-in framework's activity wrapper (com.bytedance.pangle, not served): a context that
// carries the host activity it wraps.
package com.bytedance.pangle.wrapper;

import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivityWrapper extends ContextWrapper {
    public FragmentActivity mOriginActivity;

    public PluginFragmentActivityWrapper(FragmentActivity originActivity) {
        super(originActivity);
        this.mOriginActivity = originActivity;
    }
}
