/*
 * A pendant exposing its View that can be asked to refresh.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

public interface ITreasureBoxPendantView extends IPendantView {
    View getView();

    void refresh();
}
