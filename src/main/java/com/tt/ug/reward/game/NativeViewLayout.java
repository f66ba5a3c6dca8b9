/*
 * Positions native views over a WebView, placing each component at the bounds its web content
 * reports through onChildBoundsChanged, shifted by the scroll offsets from onNativeScrollChanged.
 * A NativeAdapter supplies ComponentHandles, and its listener marks ids as pending so that the
 * next bindData binds fresh data. On each layout pass, relayoutChildren detaches every child into
 * a by-id pool, re-attaches only components whose bounds meet a viewport that reaches half a
 * height above and below the layout, and moves the remaining views into a by-type pool for reuse.
 * setAdapter must be called with a non-null adapter before the first layout pass, because the pass
 * reads the adapter directly.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import com.byted.rewards.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeViewLayout extends ViewGroup {
    /**
     * Holds two pools. The by-id pool holds children detached during the current layout pass that
     * still belong to their component. The by-type pool holds views kept for reuse by any
     * component of the same type. Views enter the type pool with a temporary detach started, and
     * makeAndAddView finishes that detach when it reuses one.
     */
    public class ScrapViewCache {
        /**
         * Caps each type's pool. When five views of a type are already pooled, the next one is
         * removed instead of pooled.
         */
        public static final int MAX_SCRAP_PER_TYPE = 5;
        public final Map<String, List<View>> scrapViewsByType = new HashMap<>();
        public final SparseArray<View> scrapViewsById = new SparseArray<>();

        /**
         * Runs just before detachAllViewsFromParent, so the id pool then holds exactly the
         * children that were attached. If two children share an id, the later one overwrites the
         * earlier in the map.
         */
        private void collectChildScrapViews() {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(child.getLayoutParams(),
                        NativeLayoutParams.class, "com.byted.rewards");
                scrapViewsById.put(lp.componentId, child);
            }
        }

        /**
         * Called after this layout's size changed. It ensures every pooled view reports
         * isLayoutRequested, so makeAndAddView remeasures it when it is reused at the new size.
         */
        private void forceLayoutAllScrapViews() {
            int size = scrapViewsById.size();
            for (int index =0; index < size; index++) {
                int key = scrapViewsById.keyAt(index);
                View view = (View) ZeusTransformUtils.preCheckCast(scrapViewsById.get(key), View.class,
                        "com.byted.rewards");
                view.forceLayout();
            }
            Set<Map.Entry<String, List<View>>> scrapViewsEntries = scrapViewsByType.entrySet();
            if (scrapViewsEntries == null) {
                return;
            }
            for (Object item : scrapViewsEntries) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class,
                        "com.byted.rewards");
                List typeViews = (List) ZeusTransformUtils.preCheckCast(entry.getValue(), List.class,
                        "com.byted.rewards");
                if (typeViews == null) {
                    continue;
                }
                for (Object typeView : typeViews) {
                    View view = (View) ZeusTransformUtils.preCheckCast(typeView, View.class, "com.byted.rewards");
                    view.forceLayout();
                }
            }
        }

        /**
         * Returns the view attached for this id before the pass, or null. Removing it here keeps
         * recycleScrapViewsById from moving it into the type pool at the end of the pass.
         */
        private View removeScrapViewById(int componentId) {
            View view = (View) ZeusTransformUtils.preCheckCast(scrapViewsById.get(componentId), View.class,
                    "com.byted.rewards");
            scrapViewsById.remove(componentId);
            return view;
        }

        /**
         * Runs at the end of a pass. Any id still in the pool was not re-attached by
         * makeAndAddView, so its view goes to the type pool or leaves, and the id pool is emptied
         * for the next pass.
         */
        private void recycleScrapViewsById() {
            int size = scrapViewsById.size();
            for (int index =0; index < size; index++) {
                int key = scrapViewsById.keyAt(index);
                View view = (View) ZeusTransformUtils.preCheckCast(scrapViewsById.get(key), View.class,
                        "com.byted.rewards");
                addScrapView(view);
            }
            scrapViewsById.clear();
        }

        /**
         * Views of components that are not recyclable are never pooled, nor are views past the
         * type's limit; those leave the window. A view whose id the adapter no longer knows is
         * still pooled.
         */
        public void addScrapView(View view) {
            if (view == null) {
                return;
            }
            int viewId = getViewComponentId(view);
            // If the adapter no longer knows the id, the handle is null and the view still goes on
            // to pooling.
            ComponentHandle componentHandle = adapter.getComponent(viewId);
            if (componentHandle != null && !componentHandle.isRecyclable()) {
                removeDetachedView(view, false);
                return;
            }
            NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(),
                    NativeLayoutParams.class, "com.byted.rewards");
            String type = lp.componentType;
            int componentId = lp.componentId;
            logInfo("addScrapView id=", componentId, ",type=", lp.componentType, ",id =", componentId);
            List<View> typeCaches = (List<View>) ZeusTransformUtils.preCheckCast(scrapViewsByType.get(type),
                    List.class, "com.byted.rewards");
            if (typeCaches == null) {
                typeCaches = new ArrayList<>();
                scrapViewsByType.put(lp.componentType, typeCaches);
            }
            // 超过缓存数量不缓存
            if (typeCaches.size() >= MAX_SCRAP_PER_TYPE) {
                removeDetachedView(view, false);
                return;
            }
            // Clearing accessibility focus and starting a temporary detach lets the detached view
            // sit in the pool until it is re-attached with dispatchFinishTemporaryDetach.
            ViewCompat.performAccessibilityAction(view, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
            ViewCompat.dispatchStartTemporaryDetach(view);
            typeCaches.add(view);
        }

        /**
         * Prefers the pooled view that last showed the same component id, and otherwise takes the
         * oldest one. Example: with pool [A(id 3), B(id 7)], asking for id 7 stops the loop at
         * index 1; size 2 > 1, so it returns B. Asking for id 9 ends with targetIndex 2; size 2 is
         * not > 2, so it returns A from index 0. An empty pool returns null, and a missing list is
         * created empty.
         */
        private View getScrapView(String type, int componentID) {
            List<View> typeViews = (List<View>) ZeusTransformUtils.preCheckCast(scrapViewsByType.get(type),
                    List.class, "com.byted.rewards");
            if (typeViews == null) {
                typeViews = new ArrayList<>();
                scrapViewsByType.put(type, typeViews);
            }
            int targetIndex = 0;
            for (Object item : typeViews) {
                View view = (View) ZeusTransformUtils.preCheckCast(item, View.class, "com.byted.rewards");
                if (componentID == getViewComponentId(view)) {
                    break;
                }
                targetIndex++;
            }
            int scrapCount = typeViews.size();
            if (scrapCount > targetIndex) {
                return (View) ZeusTransformUtils.preCheckCast(typeViews.remove(targetIndex), View.class,
                        "com.byted.rewards");
            } else if (scrapCount > 0){
                return (View) ZeusTransformUtils.preCheckCast(typeViews.remove(0), View.class,
                        "com.byted.rewards");
            }
            return null;
        }

        /**
         * Drops only the references. Views still detached from this ViewGroup are not removed from
         * it here.
         */
        public void clear() {
            scrapViewsByType.clear();
            scrapViewsById.clear();
        }
    }

    /**
     * Holds the last scroll position reported for one component. getComponentBounds subtracts it
     * from the component's stored bounds to get where the view sits.
     */
    public static class ScrollOffset {
        public int scrollX;
        public int scrollY;

        public static ScrollOffset newInstance() {
            return new ScrollOffset();
        }

        /**
         * Returns the change and stores the new value. Example: scrollX 10 and a new value of 25
         * return 15 and leave scrollX at 25.
         */
        public int updateScrollX(int newxOffset) {
            int offsetX = newxOffset - scrollX;
            scrollX = newxOffset;
            return offsetX;
        }

        public int updateScrollY(int newYOffset) {
            int offsetY = newYOffset - scrollY;
            scrollY = newYOffset;
            return offsetY;
        }

        @Override
        public String toString() {
            return "curScrollX:" + scrollX + ",curScrollY:" + scrollY;
        }
    }

    /**
     * x and y mirror the view's left and top in this layout. zOrder keeps children ordered through
     * findInsertIndex, and componentId ties a view back to its ComponentHandle.
     */
    public static class NativeLayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public String componentType;
        public int componentId;
        public int zOrder = 0;

        public NativeLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public NativeLayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("x=").append(x).append(",y=").append(y).append(",width=").append(width)
                    .append(",height=").append(height);
            return builder.toString();
        }
    }

    public static final String TAG = "NativeViewLayout";
    /**
     * This layout's area extended by half its height above and below. A component gets an attached
     * view only if its bounds intersect this rectangle.
     */
    public final Rect viewportRect = new Rect();
    /**
     * This layout's own area as of the last size change. Only the legacy-renderer branch of
     * scrollToNewLocation reads it.
     */
    public final Rect dirtyRect = new Rect();
    /**
     * startBoundsCheck posts this task after data is added, and onChildBoundsChanged cancels it.
     * If no bounds arrive within 1000 ms, it only logs an error.
     */
    public Runnable boundsCheckTask = new Runnable() {

        @Override
        public void run() {
            logError("checkChildBoundsChangedCallBack,1000ms内没有收到内核回调");
        }
    };
    public ScrapViewCache scrapViewCache;
    public NativeAdapter adapter;
    public WebView webView;
    public Display display;
    /**
     * Recomputed on each configuration change. While true, makeAndAddView remeasures every view it
     * takes from the type pool.
     */
    public boolean rotationChanged;

    /**
     * Holds the latest native scroll position for each component id.
     */
    public SparseArray<ScrollOffset> childScrollOffsets = new SparseArray<>();
    // 原始位置
    public SparseArray<Rect> childBounds = new SparseArray<>();
    /**
     * Used as a set of component ids; the null values carry nothing. An id here means bindData
     * must bind that component's data even when the view is not forced.
     */
    public SparseArray<Object> pendingDataIds = new SparseArray<>();

    public int lastRotation = Surface.ROTATION_0;

    /**
     * 更新View的新方式
     */
    public boolean useNewWay = false;
    /**
     * Turns adapter changes into view and cache updates. setAdapter registers it and unregisters
     * it from the previous adapter.
     */
    public NativeAdapterListener adapterListener = new NativeAdapterListener() {
        @Override
        public void onClean() {
            // Empties the layout and all per-component state, and cancels any pending bounds
            // check, so later events start from nothing.
            logInfo("onClean");
            removeAllViews();
            clearCaches();
            removeBoundsCallback();
        }

        @Override
        public void onDataRemoved(List<ComponentHandle> removed) {
            // For each removed component, an attached recyclable view is detached and pooled. Then
            // the component's bounds, offsets and pending mark are dropped according to the mode,
            // and the handle is released. Null entries are logged and skipped.
            for (Object item : (List) ZeusTransformUtils.wrapperContextForParams(removed, List.class,
                    "com.byted.rewards")) {
                ComponentHandle nativeComponentInterface = (ComponentHandle) ZeusTransformUtils.preCheckCast(item,
                        ComponentHandle.class, "com.byted.rewards");
                if (nativeComponentInterface == null) {
                    WebXLog.error(TAG, "onDataRemoved ,unexpected  nativeComponentInterface!!!");
                    continue;
                }
                int componentId = nativeComponentInterface.getId();
                View view = findChildViewById(componentId);
                if (view != null) {
                    if (nativeComponentInterface.isRecyclable()) {
                        detachViewFromParent(view);
                        scrapViewCache.addScrapView(view);
                    }
                }
                recycleComponent(nativeComponentInterface);
                nativeComponentInterface.release();

            }
            // Schedules a pass so that relayoutChildren rebuilds the children from the adapter's
            // remaining components.
            requestLayout();
        }

        @Override
        public void onDataAdded(List<ComponentHandle> added) {
            List addedList = (List) ZeusTransformUtils.wrapperContextForParams(added, List.class, "com.byted.rewards");
            logInfo("onDataAdded");
            for (Object item : addedList) {
                ComponentHandle nativeComponentInterface = (ComponentHandle) ZeusTransformUtils.preCheckCast(item,
                        ComponentHandle.class, "com.byted.rewards");
                // In the new way, stale bounds and offsets for a reused id are dropped; the old way
                // dropped them on removal and keeps those that arrived before the add. The id is
                // then marked pending so the next bindData binds the new data.
                if (useNewWay) {
                    recycleComponent(nativeComponentInterface);
                }
                // The mark goes in after recycleComponent runs. That way the new way's check in
                // recycleComponent only sees a mark left over from an earlier add or update.
                pendingDataIds.put(nativeComponentInterface.getId(), null);
            }
            requestLayout();
            // Starts the one-second wait for the bounds of the new components. Without bounds,
            // getComponentBounds returns null and the components get no view.
            startBoundsCheck();
        }

        // Marks each id pending and then binds at once when a view is attached. Because the id is
        // pending, bindData rebinds and clears the mark. Ids without an attached view stay pending
        // until makeAndAddView binds them.
        @Override
        public void onDataUpdated(List<ComponentHandle> updatedInfos) {
            for (Object item : (List) ZeusTransformUtils.wrapperContextForParams(updatedInfos, List.class,
                    "com.byted.rewards")) {
                ComponentHandle info = (ComponentHandle) ZeusTransformUtils.preCheckCast(item, ComponentHandle.class,
                        "com.byted.rewards");
                int componentId = info.getId();
                View view = findChildViewById(componentId);
                pendingDataIds.put(componentId, null);
                if (view != null) {
                    bindData(info, view, false);
                    view.requestLayout();
                }
            }
        }
    };

    /**
     * Clearing the scrap pools here drops only references; onClean has already removed all views
     * before this runs.
     */
    private void clearCaches() {
        this.pendingDataIds.clear();
        this.childBounds.clear();
        this.childScrollOffsets.clear();
        this.scrapViewCache.clear();
    }

    private void logInfo(Object... args) {
        WebXLog.verbose(TAG, (Object[]) args);
    }

    private void logError(Object... args) {
        WebXLog.error(TAG, (Object[]) args);
    }

    /**
     * Uses the container's activity as this view's context, and the container's WebView as the
     * size source for onMeasure.
     */
    public NativeViewLayout(NativeRenderController container) {
        super((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(container.getActivity(), "com.byted.rewards"), Activity.class, "com.byted.rewards"));
        this.webView = container.getWebView();
        this.scrapViewCache = new ScrapViewCache();
        ensureContext((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(container.getActivity(), "com.byted.rewards"), Activity.class, "com.byted.rewards"));
    }

    private void ensureContext(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
    }

    /**
     * All public addView overloads of ViewGroup end in this one. Children therefore enter only
     * through addViewInLayout or attachViewToParent in makeAndAddView, which always supply
     * NativeLayoutParams.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new IllegalArgumentException("can not call addview directly");
    }

    /**
     * Scans the attached children in order and returns the first whose componentId matches, or
     * null. Detached pooled views are never found.
     */
    private View findChildViewById(int componentId) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(),
                        NativeLayoutParams.class, "com.byted.rewards");
                if (lp != null) {
                    int viewComponentId = lp.componentId;
                    if (viewComponentId == componentId) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returning false for other types makes the framework convert foreign params through
     * generateLayoutParams.
     */
    @Override
    public boolean checkLayoutParams(final ViewGroup.LayoutParams params) {
        return ZeusTransformUtils.instanceOf(params, NativeLayoutParams.class);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new NativeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams source) {
        return new NativeLayoutParams(source);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (display != null) {
            rotationChanged = lastRotation != display.getRotation();
            lastRotation = display.getRotation();
        } else {
            rotationChanged = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the pending bounds check so that its error log does not run after the view has
        // left the window.
        super.onDetachedFromWindow();
        removeBoundsCallback();
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        logInfo("onLayout changed=", changed, "left=", l, "top=", t, "right=", r, "bottom=", b);
        if (changed) {
            int width = r - l;
            int height = (b - t);
            // 上下各增加一半高度
            viewportRect.set(0, -height / 2, width, height * 3 / 2);
            dirtyRect.set(0, 0, getWidth(), getHeight());
        }
        // Runs on every layout, changed or not, because scroll and bounds updates rely on
        // requestLayout passes to re-attach, pool and bind views.
        relayoutChildren(changed);
    }

    // 与WebView的测量大小保持一致
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the given specs and copies the WebView's measured size, so the overlay matches
        // it. Without a WebView the size is 0x0.
        if (webView != null) {
            setMeasuredDimension(webView.getMeasuredWidth(), webView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        logInfo("onScrollChanged : ");
    }

    /**
     * The adapter must be non-null, or addListener throws. Removing the old listener first keeps a
     * replaced adapter from driving this layout.
     */
    public void setAdapter(final NativeAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeListener(adapterListener);
        }
        this.adapter = adapter;
        this.adapter.addListener(adapterListener);
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * In the old way, the id's bounds, offsets and pending mark are all dropped. In the new way,
     * bounds and offsets are dropped only when the id is already pending, and the pending mark
     * itself is kept.
     */
    private void recycleComponent(ComponentHandle componentHandle) {
        ComponentHandle component = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(componentHandle, ComponentHandle.class, "com.byted.rewards");
        int componentId = component.getId();
        if (useNewWay) {
            if (pendingDataIds.indexOfKey(componentId) >= 0) {
                childBounds.remove(componentId);
                childScrollOffsets.remove(componentId);
            }
        } else {
            childBounds.remove(componentId);
            childScrollOffsets.remove(componentId);
            pendingDataIds.remove(componentId);
        }
    }

    /**
     * Binds when the id is pending or forceUpdate is set, then invalidates and clears the mark.
     * Otherwise it leaves the view's current content alone.
     */
    private void bindData(ComponentHandle info, View childView, boolean forceUpdate) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        boolean needUpdateData = pendingDataIds.indexOfKey(info.getId()) >= 0;
        if (needUpdateData || forceUpdate) {
            info.bindView(childView, info.getData());
            childView.invalidate();
            pendingDataIds.remove(info.getId());
            logInfo("bindData id=", info.getId(), "bindData success");
        } else {
            logInfo("bindData id=", info.getId(), "bindData data not update");
        }
    }

    private int getViewOrder(View view) {
        // A null view counts as z-order 0.
        if (view ==null) {
            return 0;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        NativeLayoutParams nativeLayoutParams = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(layoutParams,
                NativeLayoutParams.class, "com.byted.rewards");
        return nativeLayoutParams.zOrder;
    }

    /**
     * Binary search for the first child whose zOrder is not lower than the component's. This keeps
     * the children sorted ascending, with new views placed before equal ones. Example: child
     * orders [0, 2, 2, 5] and zOrder 2 give mid 1 (2, so hi becomes 0), then mid 0 (0 < 2, so lo
     * becomes 1), and the result is index 1.
     */
    private int findInsertIndex(ComponentHandle info) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        int zOrder = info.getZOrder();

        int childCount = getChildCount();

        int lo = 0;
        int hi = childCount - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            if (getViewOrder(getChildAt(mid)) < zOrder) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    private boolean isRectVisible(Rect targetRect) {
        // Missing bounds count as not visible, so components without reported bounds get no view.
        if (targetRect == null) {
            return false;
        }
        return Rect.intersects(targetRect, viewportRect);
    }

    /**
     * Finds a view for the component in this order: the view attached before this pass, then a
     * pooled view of its type, then a new one. It attaches the view at its z-order index, then
     * either measures and lays it out at the component's bounds or only shifts it, and finally
     * binds data.
     */
    private void makeAndAddView(ComponentHandle info) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        if (info == null) {
            logError("makeAndAddView component is null");
            return;
        }
        int id = info.getId();
        Rect visibleRect = getComponentBounds(info);
        if (visibleRect == null) {
            logError("scrollToNewLocation location is null, itemID=", info.getId());
            return;
        }
        String newType = info.getType();
        // A view from the id pool is the one already showing this component, so it skips the type
        // pool and is not force-bound.
        View scrapView = scrapViewCache.removeScrapViewById(info.getId());
        // 已经attach在View中
        boolean isAttached = scrapView != null;
        boolean needToMeasure = false;
        if (scrapView == null) {
            // 有可能被暂时detach
            if (info.isRecyclable()) {
                scrapView = scrapViewCache.getScrapView(newType, id);
            }
            if (scrapView != null) {
                int oldId = getViewComponentId(scrapView);
                logInfo("makeAndAddView getScrapView oldId", oldId, "new Id=", id, "mRotationChanged", rotationChanged);
                // A view that last showed another component, any view after a rotation, or one whose
                // component changed size while pooled has a stale size.
                if (oldId != id || rotationChanged || scrapView.getWidth() != visibleRect.width() || scrapView.getHeight() != visibleRect.height()) {
                    needToMeasure = true;
                }
                ViewCompat.dispatchFinishTemporaryDetach(scrapView);
            }
        }

        // Computed before attaching, while the children are still sorted by zOrder.
        int insertIndex = findInsertIndex(info);

        // Fresh params replace whatever the reused view carried, so its id, type, z-order and size
        // follow this component.
        NativeLayoutParams newLP = buildLayoutParams(info);

        if (scrapView == null) {
            // addViewInLayout adds the new child without requesting another layout, which matters
            // because this runs inside onLayout.
            scrapView = info.createView((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), this);
            addViewInLayout(scrapView, insertIndex, newLP);
            needToMeasure = true;
        } else {
            // attachViewToParent re-attaches a detached view without the full add path.
            attachViewToParent(scrapView, insertIndex, newLP);
        }

        // Measuring with EXACTLY specs forces the view to the component's width and height, and
        // layout places it at the scrolled bounds.
        if (needToMeasure || scrapView.isLayoutRequested()) {
            logLocation(info, "makeAndAddView needToMeasure");
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(visibleRect.width(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(visibleRect.height(), MeasureSpec.EXACTLY);
            scrapView.measure(widthMeasureSpec, heightMeasureSpec);
            scrapView.layout(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
            applyBounds(info, scrapView);
        } else {
            logLocation(info, "makeAndAddView not needToMeasure");
            // A view that needs no measure only has its pending layout state cleared and is moved
            // to the new position.
            cleanupLayoutState(scrapView);
            scrollToNewLocation(info, scrapView);
        }
        // Forces the bind when the view did not come from the id pool. A new or type-pooled view
        // may still show another component's data.
        bindData(info, scrapView, !isAttached);
    }

    //坐标随着父View的全局滚动 会发生改变，需要动态调整
    private Rect getComponentBounds(ComponentHandle info) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        if (info == null) {
            return null;
        }
        int id = info.getId();
        ScrollOffset curScrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(childScrollOffsets.get(id), ScrollOffset.class, "com.byted.rewards");
        Rect location = (Rect) ZeusTransformUtils.preCheckCast(childBounds.get(id), Rect.class, "com.byted.rewards");
        if (location == null) {
            return null;
        }
        // 应用滚动
        if (curScrollOffset != null) {
            location = new Rect(location);
            location.offset(-curScrollOffset.scrollX, -curScrollOffset.scrollY);
        }
        return location;
    }

    /**
     * Returns -1 for a null view, the same value onChildBoundsChanged and onNativeScrollChanged
     * treat as no id.
     */
    private int getViewComponentId(View view) {
        if (view != null) {
            NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(),
                    NativeLayoutParams.class, "com.byted.rewards");
            return lp.componentId;
        }
        return -1;
    }

    private String getViewType(View view) {
        if (view != null) {
            NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(),
                    NativeLayoutParams.class, "com.byted.rewards");
            return lp.componentType;
        }
        return null;
    }

    /**
     * Shifts an attached view to its current bounds without measuring, syncs its params and
     * reports the result. It then pools the view if it has left the viewport, or, on legacy
     * renderers, tracks whether it lies outside dirtyRect.
     */
    private void scrollToNewLocation(ComponentHandle info, View view) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        int id = info.getId();
        Rect location = getComponentBounds(info);
        if (location == null) {
            logError("scrollToNewLocation location is null, itemID=", info.getId());
            return;
        }
        int oldTop = view.getTop();
        int oldLeft = view.getLeft();
        // Example: a view at top 300 with a target top of 100 gets yOffset -200.
        // offsetTopAndBottom moves both edges, so the size is unchanged.
        int xOffset = location.left - oldLeft;
        int yOffset = location.top - oldTop;
        view.offsetLeftAndRight(xOffset);
        view.offsetTopAndBottom(yOffset);
        // 重新更新child的LayoutParams
        NativeLayoutParams lp = (NativeLayoutParams) ZeusTransformUtils.preCheckCast(view.getLayoutParams(),
                NativeLayoutParams.class, "com.byted.rewards");
        // Keeps the params in step with the moved view, so that later reads and buildLayoutParams
        // agree with its position.
        lp.x = location.left;
        lp.y = location.top;
        lp.width = location.width();
        lp.height = location.height();
        logInfo("scrollToNewLocation id:", id, "offsetY:", yOffset, "newtop:", view.getTop(), "oldTop:", oldTop, "expect location:", location);
        applyBounds(info, view);

        // A recyclable view that has left the viewport is pooled at once rather than on the next
        // pass. The flag tag is cleared so it does not carry into reuse.
        if (!isRectVisible(location) && info.isRecyclable()) {
            logLocation(info, "scrollToNewLocation recycle view viewID=" + info.getId());
            scrapViewCache.addScrapView(view);
            detachViewFromParent(view);
            info.onViewRecycled(view);
            view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), null);
        } else if (isLegacyRenderer()) {
            if (!Rect.intersects(dirtyRect, location)) {
                view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), "dirty");
            } else {
                if (view.getTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags")) != null) {
                    view.requestLayout();
                    view.setTag(ZeusTransformUtils.mapRes(R.id.key_native_view_flags, "id", "key_native_view_flags"), null);
                }
            }

        }
    }

    /**
     * Reports the view's actual position and size to the component after each placement.
     */
    private void applyBounds(ComponentHandle info, View view) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        if (info == null || view == null) {
            return;
        }
        info.updateViewBounds(view, view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
    }

    /**
     * 处理已经布局的子View
     */
    private void relayoutChildren(boolean changed) {
        // Collecting must come before detachAllViewsFromParent, since afterwards getChildCount is
        // 0 and the id pool would stay empty.
        scrapViewCache.collectChildScrapViews();
        detachAllViewsFromParent();
        if (changed) {
            // Only a size change forces relayout of pooled views, so those reused views are
            // remeasured at the new size.
            scrapViewCache.forceLayoutAllScrapViews();
        }
        //顺序布局
        List<ComponentHandle> children = adapter.getComponents();
        for (Object info : children) {
            ComponentHandle componentHandle = (ComponentHandle) ZeusTransformUtils.preCheckCast(info, ComponentHandle.class, "com.byted.rewards");
            Rect location = getComponentBounds(componentHandle);
            // 在可见区域,重新布局view
            if (!isRectVisible(location)) {
                continue;
            }
            makeAndAddView(componentHandle);
        }

        // Views still in the id pool were not attached in this pass, so they leave it through
        // addScrapView.
        scrapViewCache.recycleScrapViewsById();
    }

    /**
     * Stores the reported bounds for the id and updates its view. A size change or unknown earlier
     * bounds trigger requestLayout, and a pure move shifts the view. A newly visible component
     * without a view gets one.
     */
    public void onChildBoundsChanged(int id, int x, int y, int w, int h) {
        if (id == -1) {
            logError("onChildBoundsChanged errorView Id");
            return;
        }
        logInfo("onChildBoundsChanged viewId=", id, ",x=", x, ",y=", y, ",w=", w, ",h=", h, ",currentOffset", childScrollOffsets.get(id));
        // Any bounds report counts as the awaited callback and cancels the timeout log.
        removeBoundsCallback();
        ComponentHandle componentInterface = adapter.getComponent(id);
        // Bounds for a component the adapter does not know yet are still stored, so they are ready
        // when it is added; the old way's add path leaves them in place.
        if (componentInterface == null) {
            Rect rect = new Rect(x, y, x + w, y + h);
            childBounds.put(id, rect);
            logError("onChildBoundsChanged viewID:", id, "has not added");
            return;
        }
        // 更新前位置
        Rect location = getComponentBounds(componentInterface);
        // 更新最新位置数据
        Rect rect = new Rect(x, y, x + w, y + h);
        childBounds.put(id, rect);
        // 更新后位置
        Rect newLocation = getComponentBounds(componentInterface);
        View view = findChildViewById(id);
        if (view != null) {
            // A size change, or unknown earlier bounds, needs a full measure. A pure move only
            // shifts the view.
            if (location == null || location.width() != newLocation.width() || location.height() != newLocation.height()) {
                view.requestLayout();
                logLocation(componentInterface, "onChildBoundsChanged requestLayout");
            } else {
                logLocation(componentInterface, "onChildBoundsChanged scrollToNewLocation");
                scrollToNewLocation(componentInterface, view);
            }
        } else {
            if (isRectVisible(newLocation)) {
                makeAndAddView(componentInterface);
            }
        }
    }

    /**
     * Only in the old way: it restarts the 1000 ms timer on the main handler, so repeated adds
     * keep one pending check.
     */
    private void startBoundsCheck() {
        if(useNewWay) {
            return;
        }
        removeBoundsCallback();
        logInfo("checkChildBoundsChangedCallBack wait ChildBoundsChangedCallBack");
        NativeRenderController.getMainHandler().postDelayed(boundsCheckTask, 1000L);
    }

    private void removeBoundsCallback() {
        if (useNewWay) {
            return;
        }
        logInfo("remove wait ChildBoundsChangedCallBack");
        NativeRenderController.getMainHandler().removeCallbacks(boundsCheckTask);
    }

    /**
     * True on API level 22 and lower, where scrollToNewLocation applies the dirty-tag handling.
     */
    private boolean isLegacyRenderer() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return false;
    }

    /**
     * Requires bounds for the component; getComponentBounds returning null would throw here.
     * makeAndAddView checks this before calling it.
     */
    private NativeLayoutParams buildLayoutParams(ComponentHandle info) {
        info = (ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards");
        Rect location = getComponentBounds(info);
        NativeLayoutParams layoutParams = new NativeLayoutParams(location.width(), location.height(), location.left, location.top);
        layoutParams.zOrder = info.getZOrder();
        layoutParams.componentId = info.getId();
        layoutParams.componentType = info.getType();
        return layoutParams;
    }


    /**
     * Records the new scroll position and acts only when it changed. Example: a stored scrollY of
     * 0 and a report of 120 give offsetY 120, and the view is shifted up by 120 through
     * getComponentBounds.
     */
    public void onNativeScrollChanged(int viewId, int scrollX, int scrollY) {
        logInfo("onBackNativeScrollChanged viewId=", viewId, ",scrollX=", scrollX, ",scrollY=", scrollY);
        if (viewId == -1) {
            return;
        }
        ScrollOffset curScrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(childScrollOffsets.get(viewId), ScrollOffset.class, "com.byted.rewards");
        if (curScrollOffset == null) {
            curScrollOffset = ScrollOffset.newInstance();
            childScrollOffsets.put(viewId, curScrollOffset);
        }
        int offsetX = curScrollOffset.updateScrollX(scrollX);
        int offsetY = curScrollOffset.updateScrollY(scrollY);
        if (offsetX != 0 || offsetY != 0) {
            ComponentHandle componentInterface = adapter.getComponent(viewId);
            if (componentInterface == null) {
                WebXLog.warn(TAG, "viewId ", viewId, " has not added");
                return;
            }
            // 更新前位置
            Rect location = getComponentBounds(componentInterface);
            View view = findChildViewById(viewId);
            if (view != null) {
                logLocation(componentInterface, "onBackNativeScrollChanged scrollToNewLocation");
                scrollToNewLocation(componentInterface, view);
            } else {
                if (isRectVisible(location)) {
                    logLocation(componentInterface, "onBackNativeScrollChanged makeAndAddView view");
                    makeAndAddView(componentInterface);
                }
            }
        }

    }

    private void logLocation(ComponentHandle info, String extra) {
        // Logs the stored, unscrolled bounds together with the offset, not the on-screen position.
        int id = ((ComponentHandle) ZeusTransformUtils.wrapperContextForParams(info, ComponentHandle.class, "com.byted.rewards")).getId();
        ScrollOffset curScrollOffset = (ScrollOffset) ZeusTransformUtils.preCheckCast(childScrollOffsets.get(id), ScrollOffset.class, "com.byted.rewards");
        Rect tempRect = (Rect) ZeusTransformUtils.preCheckCast(childBounds.get(id), Rect.class, "com.byted.rewards");
        logInfo(extra, ",printLocationInfo id=", id, ",bounds =", tempRect, ",offset=", curScrollOffset);
    }

    /**
     * Switches recycleComponent's rules and disables the bounds-check timer.
     */
    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }
}
