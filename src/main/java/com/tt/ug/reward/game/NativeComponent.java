/*
 * Implements ComponentHandle through five abstract hooks: subclasses create the view, parse params
 * into T, reset the view, render into it and release. setData stores the parsed data; bindView
 * later casts that data back to T and renders it onto a freshly reset view, and recycling only
 * resets the view.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Base of the native components: the page's params are parsed into data of type T, and binding a view
 * resets it and renders that data. "zIndex" in the params sets the z-order.
 */
public abstract class NativeComponent<T> implements ComponentHandle {
    public final NativeRenderLayoutManager layoutManager;
    public final int componentId;
    public final String componentType;
    public int zOrder;
    public T data;

    public NativeComponent(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        this.layoutManager = layoutManager;
        this.componentId = componentId;
        this.componentType = type;
    }

    public abstract View createView(Context context, ViewGroup wrapper);

    public abstract T parseData(JSONObject params);

    public abstract void resetView(View view);

    public abstract boolean renderView(View view, T data);

    public abstract void release();

    /**
     * Empty by default, and updateViewBounds lands here, so a subclass that does not override it
     * ignores bounds changes.
     */
    public void layoutView(View view, int left, int top, int width, int height) {
    }

    public NativeRenderLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getComponentId() {
        return componentId;
    }

    public String getComponentType() {
        return componentType;
    }

    @Override
    public int getId() {
        return componentId;
    }

    @Override
    public String getType() {
        return componentType;
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public boolean isRecyclable() {
        // Each component claims to be recyclable; onViewRecycled resets the view so old content
        // does not carry over to the next bind.
        return true;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setData(JSONObject params) {
        // The current zOrder, which starts at 0, is passed as the fallback; the data is then
        // parsed again and replaced as a whole on every call.
        zOrder = JsonParamUtils.getInt(params, "zIndex", zOrder);
        data = parseData(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindView(View view, Object data) {
        resetView(view);
        // The cast is unchecked, so the Object passed in must really be a T, such as the value
        // getData returned; the boolean that renderView returns is ignored.
        renderView(view, (T) data);
    }

    @Override
    public void updateViewBounds(View view, int left, int top, int width, int height) {
        layoutView(view, left, top, width, height);
    }

    @Override
    public void onViewRecycled(View view) {
        resetView(view);
    }
}
