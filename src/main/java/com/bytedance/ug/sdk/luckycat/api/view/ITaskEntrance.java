package com.bytedance.ug.sdk.luckycat.api.view;

import android.view.View;

/**
 * A task entrance for the host's layout.
 */
public interface ITaskEntrance {
    View getView();
}
