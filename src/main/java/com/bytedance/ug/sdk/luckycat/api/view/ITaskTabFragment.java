package com.bytedance.ug.sdk.luckycat.api.view;

import android.support.v4.app.Fragment;

/**
 * The task tab for the host: the same page as a support or a platform fragment.
 */
public interface ITaskTabFragment {
    Fragment getFragment();

    android.app.Fragment getFragment2();
}
