package com.tt.ug.reward.game;

/**
 * Added to the WebView core in the new way: the core reports here where it placed each native
 * component and how far the page scrolled it, and the NativeViewLayout follows.
 */
public class NativeRenderPluginFactory {
    public final NativeViewLayout nativeViewLayout;

    public NativeRenderPluginFactory(NativeViewLayout nativeViewLayout) {
        this.nativeViewLayout = nativeViewLayout;
    }

    public void onBoundsChanged(int id, int x, int y, int width, int height) {
        nativeViewLayout.onChildBoundsChanged(id, x, y, width, height);
    }

    public void onScrollChanged(int id, int scrollX, int scrollY) {
        nativeViewLayout.onNativeScrollChanged(id, scrollX, scrollY);
    }
}
