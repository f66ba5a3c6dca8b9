/*
 * A pendant kind the host receives as an Android View through getView.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant;

import android.view.View;

public interface IAppPendantView extends IPendantView {
    View getView();
}
