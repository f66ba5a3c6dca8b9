// Stand-in for the plug-in framework's host helpers (com.bytedance.pangle, not served): returns its input.
package com.bytedance.pangle.transform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class HostPartUtils {
    public static FragmentActivity getFragmentActivity(Fragment fragment, String pluginName) {
        return fragment.getActivity();
    }
}
