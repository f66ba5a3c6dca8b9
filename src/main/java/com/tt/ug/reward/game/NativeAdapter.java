/*
 * Keeps the page's native components by id, and for every add, update or remove calls each
 * registered NativeAdapterListener with a one-element list. insert creates the component through
 * the layout manager's component factory and first drops any component under the same id, so
 * listeners see the old one removed before the new one is added. update and remove act only on ids
 * already held and return false otherwise.
 */
package com.tt.ug.reward.game;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the native components that the page placed, in the order they came, and tells the listening
 * layouts when components are added, updated or removed. Components come from the layout manager's
 * component factory.
 */
public class NativeAdapter {
    public static final String TAG = "WebX_NativeAdapter";
    public final NativeRenderLayoutManager layoutManager;
    public final TTWebViewExtension webViewExtension;
    /**
     * Insertion order is kept; an id that is inserted again is removed and then put back, so it
     * moves to the end of the order.
     */
    public final Map<Integer, ComponentHandle> components = new LinkedHashMap<>();
    public final List<NativeAdapterListener> listeners = new ArrayList<>();
    public boolean useNewWay;

    public NativeAdapter(NativeRenderLayoutManager layoutManager, TTWebViewExtension webViewExtension) {
        this.layoutManager = layoutManager;
        this.webViewExtension = webViewExtension;
    }

    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }

    public NativeRenderItem getRenderItem(int renderId) {
        return getComponent(renderId);
    }

    public void onResume() {
        WebXLog.info(TAG, "onResume components=", components.size());
    }

    public ComponentHandle getComponent(int id) {
        return components.get(id);
    }

    public List<ComponentHandle> getComponents() {
        // A copy, so callers iterating it are not affected by later inserts or removes.
        return new ArrayList<>(components.values());
    }

    public void addListener(NativeAdapterListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NativeAdapterListener listener) {
        listeners.remove(listener);
    }

    /**
     * A component put again under a used id replaces the old one, which is removed first.
     */
    public ComponentHandle insert(JSONObject params) {
        // Params without a usable "id" give -1, and nothing is created or announced.
        int id = params.optInt("id", -1);
        if (id == -1) {
            return null;
        }
        // For a new id this finds nothing and notifies no one; for a used id the listeners get
        // onDataRemoved for the old component before onDataAdded for the new one.
        remove(id);
        ComponentHandle component = layoutManager.getComponentFactory().create(layoutManager, id, params.optString("type"));
        component.setData(params);
        components.put(id, component);
        // The listener list is copied, so a listener that adds or removes listeners during its
        // callback does not disturb this loop.
        for (NativeAdapterListener listener : new ArrayList<>(listeners)) {
            listener.onDataAdded(Collections.singletonList(component));
        }
        return component;
    }

    public boolean update(JSONObject params) {
        // A missing id gives -1, which insert never stores, so the lookup fails and nothing
        // changes.
        ComponentHandle component = getComponent(params.optInt("id", -1));
        if (component == null) {
            return false;
        }
        // Listeners hear about the update only after setData has parsed the new params into the
        // component.
        component.setData(params);
        for (NativeAdapterListener listener : new ArrayList<>(listeners)) {
            listener.onDataUpdated(Collections.singletonList(component));
        }
        return true;
    }

    /**
     * The layouts release the removed component.
     */
    public boolean remove(int id) {
        ComponentHandle component = components.remove(id);
        if (component == null) {
            return false;
        }
        for (NativeAdapterListener listener : new ArrayList<>(listeners)) {
            listener.onDataRemoved(Collections.singletonList(component));
        }
        return true;
    }
}
