/*
 * Holds the one FloatPendantManager for the process, creating a FloatPendantManagerImpl on first
 * request, and builds float views through it.
 */
package com.tt.rewards.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

public class FloatPendantProvider {

    /**
     * Volatile so a thread that skips the lock still sees a fully built manager.
     */
    private static volatile FloatPendantManager instance;

    public static IFloatPendantView create(Context context, final String page) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // The anonymous PageProvider captures the final page, so the view always reports that same
        // page.
        return getInstance().createFloatView(context, new PageProvider() {
            @Override
            public String getPage() {

                return page;
            }
        });
    }

    public static IFloatPendantView create(Context context, PageProvider page) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        page = (PageProvider) ZeusTransformUtils.wrapperContextForParams(page, PageProvider.class, "com.byted.rewards");
        return getInstance().createFloatView(context, page);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists; the inner
     * one stops two threads that both saw null from each creating one.
     */
    public static FloatPendantManager getInstance() {
        if (instance == null) {
            synchronized (FloatPendantProvider.class) {
                if (instance == null) {
                    instance = new FloatPendantManagerImpl();
                }
            }
        }
        return instance;
    }
}
