/*
 * Turns a WebView resource response into an intercept result of body and headers.
 */
package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;

public interface ResourceInterceptor {
    InterceptResult intercept(WebResourceResponse response);
}
