package com.tt.rewards.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * J23: with the host's pre-create switch on, the service's preloadWebview fills the pool: its pre-created WebView
     * first, then a made one; settings handed to the service refresh the pool 500 ms later; with the switch off no
     * WebView counts as the pool's.
     */
    @Test
    public void preloadFillsThePoolAndSettingsRefreshIt() {
        RewardServer server = SdkStart.start(app, 0);
        SdkStart.service().preloadWebview();
        WebView first = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        WebView second = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        assertTrue(first instanceof PooledWebView);
        assertTrue(WebviewPoolHelper.INSTANCE.isPoolWebView(first));
        assertNotSame(first, second);
        assertFalse(WebviewPoolHelper.INSTANCE.isPoolWebView(second));
        SdkStart.service().onSettingData(SettingsManager.INSTANCE.getSettingsData_());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(WebviewPoolHelper.INSTANCE.isPoolWebView(WebviewPoolHelper.INSTANCE.obtainWebView(app)));
        server.stop();

        LuckyCatConfigManager.getInstance().init(app, new LuckyCatConfig.Builder().setWebviewConfig(() -> false).build());
        assertFalse(WebviewPoolHelper.INSTANCE.isPoolWebView(first));
    }
}
