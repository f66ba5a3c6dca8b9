/*
 * A pendant exposing its View, with refresh and destroy calls.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

public interface IWalletPendantView extends IPendantView {
    View getView();

    void destroy();

    void refresh();
}
