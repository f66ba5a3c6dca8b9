package com.tt.ug.reward.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatWebPage;

/**
 * The task tab: the page of the "bundle_url" argument (the same page as the page screen's), as a support
 * fragment (getFragment) or a platform one (getFragment2). The page loads at once with autoLoad, else when the
 * tab first shows; it stays hidden until showWebView, which follows the page's finish. A close from the page is
 * taken by the tab.
 */
public abstract class BaseTaskFragment extends Fragment {
    protected boolean autoLoad;
    private LuckyCatWebPage page;
    private Bundle pageArguments;
    private boolean loaded;
    private PlatformFragment platformFragment;

    public Fragment getFragment() {
        return this;
    }

    public android.app.Fragment getFragment2() {
        if (platformFragment == null) {
            platformFragment = new PlatformFragment();
            platformFragment.owner = this;
        }
        return platformFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPage(getActivity(), getArguments());
    }

    View createPage(Activity activity, Bundle arguments) {
        if (page != null) {
            page.getWebView().destroy();
        }
        pageArguments = arguments != null ? arguments : new Bundle();
        page = new LuckyCatWebPage(activity) {
            @Override
            public boolean interceptClose() {
                return true;
            }

            @Override
            public void onWebViewPageFinished(WebView webView, String url) {
                showWebView(0);
            }
        };
        page.getWebView().setVisibility(View.INVISIBLE);
        loaded = false;
        if (autoLoad) {
            load();
        }
        return page.getWebView();
    }

    private void load() {
        loaded = true;
        page.load(pageArguments.getString("bundle_url", ""), pageArguments);
    }

    public void handleVisible() {
        if (page != null) {
            if (!loaded) {
                load();
            }
            page.onResume();
        }
    }

    public void handleInvisible() {
        if (page != null) {
            page.onPause();
        }
    }

    public void handleRefresh() {
        if (page != null) {
            page.getWebView().reload();
        }
    }

    public void showWebView(long delay) {
        if (page != null) {
            WebView webView = page.getWebView();
            webView.postDelayed(() -> webView.setVisibility(View.VISIBLE), delay);
        }
    }

    /** Back goes back in the page; true when it did. */
    public boolean onBackPressed() {
        return page != null && page.handleBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.getWebView().destroy();
            page = null;
        }
    }

    /** The task tab as a platform fragment: the same page, with this fragment's arguments. */
    public static class PlatformFragment extends android.app.Fragment {
        BaseTaskFragment owner;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Recreated by the system, it has no owner yet: it takes a task tab of its own.
            if (owner == null) {
                owner = new TaskTabFragment();
            }
            return owner.createPage(getActivity(), getArguments());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }
    }
}
