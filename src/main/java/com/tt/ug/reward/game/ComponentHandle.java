package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * A native component as NativeAdapter and NativeViewLayout see it: the page's data goes in through
 * setData, and the layout creates, binds, places and recycles its view.
 */
public interface ComponentHandle extends NativeRenderItem {
    int getZOrder();

    boolean isRecyclable();

    Object getData();

    /**
     * Takes the component's params as the page sent them.
     */
    void setData(JSONObject params);

    View createView(Context context, ViewGroup parent);

    void bindView(View view, Object data);

    void updateViewBounds(View view, int left, int top, int width, int height);

    void onViewRecycled(View view);

    void release();
}
