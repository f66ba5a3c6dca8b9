/*
 * Every ComponentHandle call goes straight to delegate. The six that act on data or views
 * (setData, createView, bindView, updateViewBounds, onViewRecycled, release) catch any Throwable,
 * Errors included, and log it under TAG with the component id. The five getters are not wrapped,
 * so their exceptions reach the caller.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Guards a component that a factory made: a failure inside it is logged instead of breaking the
 * layout pass of every other component. A view that cannot be created is an empty View.
 */
public class ComponentHandleWrapper implements ComponentHandle {
    public static final String TAG = "WebX_ComponentHandle";
    /**
     * Public: code holding the wrapper can reach the wrapped component and call it unguarded.
     */
    public final ComponentHandle delegate;

    public ComponentHandleWrapper(ComponentHandle delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getId() {
        return delegate.getId();
    }

    @Override
    public String getType() {
        return delegate.getType();
    }

    @Override
    public int getZOrder() {
        return delegate.getZOrder();
    }

    @Override
    public boolean isRecyclable() {
        return delegate.isRecyclable();
    }

    @Override
    public Object getData() {
        return delegate.getData();
    }

    @Override
    public void setData(JSONObject params) {
        try {
            delegate.setData(params);
        } catch (Throwable t) {
            // The failure is only logged, and the layout goes on with the component in whatever
            // state the throw left it.
            WebXLog.error(TAG, "setData id=", getId(), t);
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        try {
            return delegate.createView(context, parent);
        } catch (Throwable t) {
            WebXLog.error(TAG, "createView id=", getId(), t);
            // The layout still gets a view to size and recycle for this id. Later calls may pass
            // this placeholder to the delegate, and its failures there are caught the same way.
            return new View(context);
        }
    }

    @Override
    public void bindView(View view, Object data) {
        try {
            delegate.bindView(view, data);
        } catch (Throwable t) {
            WebXLog.error(TAG, "bindView id=", getId(), t);
        }
    }

    @Override
    public void updateViewBounds(View view, int left, int top, int width, int height) {
        try {
            delegate.updateViewBounds(view, left, top, width, height);
        } catch (Throwable t) {
            WebXLog.error(TAG, "updateViewBounds id=", getId(), t);
        }
    }

    @Override
    public void onViewRecycled(View view) {
        try {
            delegate.onViewRecycled(view);
        } catch (Throwable t) {
            WebXLog.error(TAG, "onViewRecycled id=", getId(), t);
        }
    }

    @Override
    public void release() {
        // Release failures are swallowed too, so a caller freeing many components still reaches
        // the rest.
        try {
            delegate.release();
        } catch (Throwable t) {
            WebXLog.error(TAG, "release id=", getId(), t);
        }
    }
}
