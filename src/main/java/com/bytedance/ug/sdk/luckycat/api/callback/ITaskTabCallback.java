/*
 * Two notifications without data: a WebView showing, and closing.
 */
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ITaskTabCallback {
    void onWebViewShow();

    void onClose();
}
