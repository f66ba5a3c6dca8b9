/*
 * Robolectric tests of WeChat authorisation. Before each test, WXAuth's static instance is cleared
 * and a bus listener is registered that stores the last event in result. await(result) then waits
 * for refresh events. The tests cover handing a token in, refreshing it at the server, storing and
 * clearing it, refused refreshes, and the page bridge's authWechatPay with and without a stored
 * token.
 */
package com.bytedance.ug.sdk.luckycat.impl.wxauth;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.tt.ug.le.game.WXTokenManager;
import com.tt.ug.le.game.WithdrawManager2Test;
import com.tt.ug.le.game.WXTokenStore;
import com.tt.ug.reward.game.BaseResult;
import com.tt.ug.reward.game.BusEventListener;
import com.tt.ug.reward.game.BusEventManager;
import com.tt.ug.reward.game.TokenRefreshEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import host.HostHelpers;
import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class WXAuthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final BusEventListener listener = new BusEventListener() {
        public void onBusEvent(BaseResult event) {
            result.set(event);
        }
    };
    private RewardServer server;

    /** WXAuth is process-wide: each test's app gets its own, as a fresh process would. */
    @Before
    public void freshWxAuth() throws Exception {
        // Without clearing sInstance, getInstance would keep the instance made with an earlier
        // test's application and settings.
        java.lang.reflect.Field instance = WXAuth.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registered per test and unregistered after, so an earlier test's listener never writes
        // into this test's result.
        BusEventManager.getInstance().register(listener);
    }

    @After
    public void unregister() {
        BusEventManager.getInstance().unregister(listener);
    }

    /** J20: the settings register the app with WeChat; a token the host hands the service is refreshed at the server, stored and announced; clearing empties the store. */
    @Test
    public void tokenHandedInIsRefreshedStoredAndCleared() {
        server = SdkStart.start(app, 40001);
        WXAuth wxAuth = WXAuth.getInstance(app);
        // The WeChat app id comes from the settings the host gave the SDK.
        assertEquals("wx10001host", wxAuth.getAppId());
        assertNotNull(wxAuth.getApi());
        // The Robolectric device has no WeChat installed. The bridge test installs it through
        // installWechat.
        assertFalse(wxAuth.isWxInstalled());
        SdkStart.service().transmitWxTokenToSDK("host-at", "host-rt", "host-openid");
        TokenRefreshEvent event = (TokenRefreshEvent) await(result);
        assertTrue(event.isRefreshSuccess());
        WXTokenStore store = WXTokenStore.a.a(app);
        // Access token and openid in the store are the refreshed values from the event, while the
        // refresh token stays the one the host handed in.
        assertEquals(event.getAccessToken(), store.getAccessToken());
        assertEquals(event.getOpenId(), store.getOpenId());
        assertEquals("host-rt", store.getRefreshToken());
        assertTrue(WXTokenManager.isAccessTokenValid());
        SdkStart.service().clearWXTokenCache();
        assertNull(store.getAccessToken());
        assertFalse(WXTokenManager.isAccessTokenValid());
    }

    /** A refresh token other than the one the server holds, or none, is announced as failed and the stored token stays. */
    @Test
    public void refusedRefreshIsAnnouncedAsFailure() {
        server = SdkStart.start(app, 40002);
        WXAuth wxAuth = WXAuth.getInstance(app);
        // The first refresh with "rt-1" succeeds. After it, "rt-2" and an empty refresh token are
        // refused, and the token stored after the first refresh is left as it was.
        wxAuth.transmitTokenToSDK("at", "rt-1", "o");
        assertTrue(((TokenRefreshEvent) await(result)).isRefreshSuccess());
        String stored = WXTokenStore.a.a(app).getAccessToken();
        wxAuth.transmitTokenToSDK("at", "rt-2", "o");
        assertFalse(((TokenRefreshEvent) await(result)).isRefreshSuccess());
        wxAuth.transmitTokenToSDK("at", "", "o");
        assertFalse(((TokenRefreshEvent) await(result)).isRefreshSuccess());
        assertEquals(stored, WXTokenStore.a.a(app).getAccessToken());
    }

    /** The page's authWechatPay answers from the token store; with none, WeChat's auth code gets a token the page hears of, and so for a second page. */
    @Test
    public void bridgeAnswersFromTokenStore() throws Exception {
        server = SdkStart.start(app, 40003);
        // Installs WeChat so the auth path can proceed when the store has no token.
        WithdrawManager2Test.installWechat(app);
        WXAuth.getInstance(app).transmitTokenToSDK("at", "rt", "o");
        await(result);
        WebView page = HostHelpers.findWebView(HostHelpers.openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
        // With a stored token, the bridge answers at once with that access token under data.
        JSONObject answer = (JSONObject) HostHelpers.callBridge(page, "authWechatPay", "{}");
        assertEquals(WXTokenStore.a.a(app).getAccessToken(), answer.getJSONObject("data").getString("accessToken"));
        WXTokenStore.a.a(app).e();
        // With the store in this state, the call returns "(no answer)" from callBridge: the bridge
        // gives no immediate answer and the page waits.
        assertEquals("(no answer)", HostHelpers.callBridge(page, "authWechatPay", "{}"));
        // This broadcast acts as WeChat's auth result with a code. The SDK exchanges the code for
        // a token, announces it on the bus and posts it to the waiting page as
        // data.data.accessToken.
        app.sendBroadcast(new Intent(WXAuth.AUTH_CALLBACK_ACTION).putExtra(WXAuth.AUTH_RESULT, true).putExtra(WXAuth.AUTH_CODE, "code-40003"));
        await(result);
        JSONObject heard = HostHelpers.pageMessage(page).getJSONObject("data");
        assertEquals(WXTokenStore.a.a(app).getAccessToken(), heard.getJSONObject("data").getString("accessToken"));
        WXTokenStore.a.a(app).e();
        // A second page opened later waits the same way and hears its own token after a new code.
        WebView second = HostHelpers.findWebView(HostHelpers.openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
        assertEquals("(no answer)", HostHelpers.callBridge(second, "authWechatPay", "{}"));
        app.sendBroadcast(new Intent(WXAuth.AUTH_CALLBACK_ACTION).putExtra(WXAuth.AUTH_RESULT, true).putExtra(WXAuth.AUTH_CODE, "code-40003-2"));
        await(result);
        heard = HostHelpers.pageMessage(second).getJSONObject("data");
        assertEquals(WXTokenStore.a.a(app).getAccessToken(), heard.getJSONObject("data").getString("accessToken"));
    }
}
