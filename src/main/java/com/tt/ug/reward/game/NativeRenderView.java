/*
 * Builds the old-way render stack for one controller. It creates one adapter over the layout
 * manager, a web bridge that feeds that adapter from the WebView, a config that asks the
 * controller, and a NativeViewLayout given the same adapter. The WebView and the layout are
 * stacked in this frame, so the native views sit over the page.
 */
package com.tt.ug.reward.game;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The old way of native render: the WebView with a NativeViewLayout laid over it in one frame, which
 * becomes the render view. The page's messages reach the layout through the web bridge and adapter.
 */
public class NativeRenderView extends FrameLayout {
    public final NativeAdapter nativeAdapter;
    public final WebNativeRenderBridge webBridge;
    public final NativeRenderConfigInterface webGlobalConfig;
    public final NativeViewLayout nativeViewLayout;

    public NativeRenderView(final NativeRenderController controller, NativeRenderLayoutManager layoutManager) {
        super(controller.getActivity());
        WebView webView = controller.getWebView();
        nativeAdapter = new NativeAdapter(layoutManager, controller.mWebViewExtension);
        webBridge = new WebNativeRenderBridge(webView, nativeAdapter);
        // The controller is asked on every call, so a later change in its answer is seen without
        // rebuilding this view.
        webGlobalConfig = new NativeRenderConfigInterface() {
            @Override
            public boolean isRenderInBrowser() {
                return controller.isRenderInBrowser();
            }
        };
        nativeViewLayout = new NativeViewLayout(controller);
        // The bridge and the layout share this one adapter instance.
        nativeViewLayout.setAdapter(nativeAdapter);
        // The WebView is added first and the layout second; FrameLayout draws later children on
        // top, and both fill the frame, so native views cover the page at matching coordinates.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(nativeViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NativeAdapter getNativeAdapter() {
        return nativeAdapter;
    }

    public WebBridgeInterface getWebBridge() {
        return webBridge;
    }

    public NativeRenderConfigInterface getWebGlobalConfig() {
        return webGlobalConfig;
    }

    public NativeViewLayout getNativeViewLayout() {
        return nativeViewLayout;
    }

    /**
     * Only forwards to the adapter, which logs how many components it holds.
     */
    public void onResume() {
        nativeAdapter.onResume();
    }
}
