package com.tt.rewards.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** J23: with the host's pre-create switch on, the pool hands out its pre-created WebView first, then makes one; a refresh pre-creates again. */
    @Test
    public void poolHandsOutPreCreatedWebView() {
        LuckyCatConfigManager.getInstance().init(app, new LuckyCatConfig.Builder().setWebviewConfig(() -> true).build());
        WebviewPoolHelper.INSTANCE.initPool(app);
        WebView first = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        WebView second = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        assertTrue(first instanceof PooledWebView);
        assertTrue(WebviewPoolHelper.INSTANCE.isPoolWebView(first));
        assertNotSame(first, second);
        assertFalse(WebviewPoolHelper.INSTANCE.isPoolWebView(second));
        WebviewPoolHelper.INSTANCE.refreshPool();
        assertTrue(WebviewPoolHelper.INSTANCE.isPoolWebView(WebviewPoolHelper.INSTANCE.obtainWebView(app)));

        LuckyCatConfigManager.getInstance().init(app, new LuckyCatConfig.Builder().setWebviewConfig(() -> false).build());
        assertFalse(WebviewPoolHelper.INSTANCE.isPoolWebView(first));
    }
}
