/*
 * Told of an IExposeView, whose event listener it can then set.
 */
package com.bytedance.ug.sdk.luckycat.api.view;

public interface IViewExposedListener {
    void onExpose(IExposeView view);
}
