/*
 * The three constructors mirror WebView's, so it can be built in code from a Context alone, as
 * BaseContainerManager does, or inflated from XML with attributes and a default style.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that is a container.
 */
public class ContainerWebView extends WebView implements BaseContainer {

    public ContainerWebView(Context context) {
        super(context);
    }

    public ContainerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
