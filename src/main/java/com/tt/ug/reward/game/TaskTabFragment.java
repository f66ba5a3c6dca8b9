/*
 * A task tab page that fits BaseTaskFragment to the ITaskTabFragment contract a host uses. The
 * constructor turns on autoLoad. getFragment and getFragment2 return the support and framework
 * fragments from the base class, with arguments built from the configured bundle URL. Tab visible,
 * invisible and refresh calls forward to the base handlers. showWebView and back presses notify
 * the optional ITaskTabCallback, and onDestroy evicts the bundle URL's entry from LocalPageCache.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;

public class TaskTabFragment extends BaseTaskFragment implements ITaskTabFragment {
    private ITaskTabCallback taskTabCallback;

    public TaskTabFragment() {
        autoLoad = true;
    }

    private Bundle createArguments() {
        Bundle args = new Bundle();
        String bundleUrl = LuckyCatConfigManager.getInstance().getBundleUrl();
        // For a null or empty URL, the arguments stay empty and no web view params are added.
        if (!TextUtils.isEmpty(bundleUrl)) {
            args.putString("bundle_url", bundleUrl);
            BrowserIntentUtils.putWebViewParams(args, bundleUrl);
        }
        return args;
    }

    public void setTaskTabCallback(ITaskTabCallback callback) {
        this.taskTabCallback = (ITaskTabCallback) ZeusTransformUtils.wrapperContextForParams(callback, ITaskTabCallback.class, "com.byted.rewards");
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = super.getFragment();
        // Arguments are rebuilt from the current config on every call.
        fragment.setArguments(createArguments());
        return fragment;
    }

    @Override
    public android.app.Fragment getFragment2() {
        android.app.Fragment fragment = super.getFragment2();
        fragment.setArguments(createArguments());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onTabVisible() {
        handleVisible();
    }

    public void onTabInvisible() {
        handleInvisible();
    }

    public void onTabRefresh() {
        handleRefresh();
    }

    @Override
    public void showWebView(long delay) {
        super.showWebView(delay);
        // The base showWebView runs first, then the host is told.
        if (this.taskTabCallback != null) {
            this.taskTabCallback.onWebViewShow();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (this.taskTabCallback != null) {
            this.taskTabCallback.onClose();
        }
        // Always returns true, so the back press is consumed even when no callback is set.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache key is the bundle URL as read from config at destroy time.
        LocalPageCache.instance.evict(LuckyCatConfigManager.getInstance().getBundleUrl());
    }
}
