package com.bytedance.ug.sdk.luckycat.impl.base;

import android.support.v4.app.Fragment;

/**
 * The fragment that PermissionHelper asks for permissions through; its activity is read through the
 * plug-in framework.
 */
public class FragmentProxy extends Fragment {
}
