/*
 * Calls the x.* bridge methods through a task page opened in the SDK's browser, the same way a
 * page calls them, and checks each JSON answer's code and data. Before each test the reward server
 * and SDK are started for user 40002, the task page is opened, and host dependencies are
 * installed. Their context reports the app name and version and answers settings from the first
 * requested key. In these assertions code 1 means success and -3 means the params were rejected,
 * and Robolectric shadows confirm the system effects of vibrate and dial.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.callBridge;
import static host.HostHelpers.findWebView;
import static host.HostHelpers.openPage;
import static host.HostHelpers.pageMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import rewardserver.RewardServer;
import host.SdkStart;

/** J26: the x.* bridge methods, joined to the page's module set, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class XBridgeMethodsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;
    private WebView page;

    @Before
    public void openTaskPage() {
        // SdkStart returns the running server; its base URL is what open() builds the task page
        // address from.
        server = SdkStart.start(app, 40002);
        page = open();
        // Installed after the page opens but before any bridge call. getSettings answers only the
        // first requested key, with the name of that key's type as its value, so a string key
        // yields "STRING".
        HostDependencies.Companion.newInstance().setContextDepend(new IHostContextDepend() {
            public String getAppName() {
                return "Host";
            }

            public String getVersionName() {
                return "9.1";
            }

            public List<SettingItem> getSettings(List<TypedKey> keys) {
                return Collections.singletonList(new SettingItem(keys.get(0).getKey(), keys.get(0).getType().name()));
            }
        }).initInstance();
    }

    private WebView open() {
        // Each call opens a new browser screen and returns its WebView, which lets
        // publishToSubscribedPage have a second, separate page.
        return findWebView(openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
    }

    private JSONObject call(WebView webView, String func, String params) {
        // callBridge's answer is cast to JSONObject, so the tests can read "code" and "data"
        // straight from it.
        return (JSONObject) callBridge(webView, func, params);
    }

    @Test
    public void getAppInfo() throws Exception {
        JSONObject data = call(page, "x.getAppInfo", "{}").getJSONObject("data");
        assertEquals("Host", data.getString("appName"));
        assertEquals("android", data.getString("osName"));
    }

    /** Settings are asked in their type; without the settings list the params are invalid (-3). */
    @Test
    public void getSettings() throws Exception {
        // The second setting has the type "blob"; the test reads back only the first key, "theme".
        JSONObject data = call(page, "x.getSettings", "{\"settings\":[{\"key\":\"theme\",\"type\":\"string\"},{\"key\":\"x\",\"type\":\"blob\"}]}");
        assertEquals("STRING", data.getJSONObject("data").getJSONObject("settings").getString("theme"));
        // With no "settings" list, the call is answered with code -3 instead of data.
        assertEquals(-3, call(page, "x.getSettings", "{}").getInt("code"));
    }

    /** An event one page publishes reaches a page that subscribed to it, until it unsubscribes. */
    @Test
    public void publishToSubscribedPage() throws Exception {
        WebView other = open();
        // The event JSON is left unclosed so that each call can append its own tail, such as
        // params, before the closing brace.
        String event = "{\"eventName\":\"coins_changed\",\"timestamp\":" + System.currentTimeMillis();
        assertEquals(1, call(page, "x.subscribeEvent", event + "}").getInt("code"));
        assertEquals(1, call(other, "x.publishEvent", event + ",\"params\":{\"coins\":5}}").getInt("code"));
        // pageMessage reads what reached the subscribed page: the event name, with the publisher's
        // params as its data.
        JSONObject received = pageMessage(page);
        assertEquals("coins_changed", received.getString("event"));
        assertEquals(5, received.getJSONObject("data").getInt("coins"));
        call(page, "x.unsubscribeEvent", "{\"eventName\":\"coins_changed\"}");
        call(other, "x.publishEvent", event + "}");
        // After unsubscribing, the latest message on the page is a plain callback and not another
        // coins_changed event.
        assertEquals("callback", pageMessage(page).getString("type"));
        // A publish without eventName is rejected with -3.
        assertEquals(-3, call(other, "x.publishEvent", "{\"timestamp\":1}").getInt("code"));
    }

    @Test
    public void vibrate() throws Exception {
        assertEquals(1, call(page, "x.vibrate", "{\"duration\":100}").getInt("code"));
        // Robolectric's vibrator shadow records the requested duration, showing that the 100 ms
        // reached the system service.
        assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void dial() throws Exception {
        assertEquals(1, call(page, "x.dial", "{\"phoneNumber\":\"10086\"}").getInt("code"));
        // Dial is expected to start an ACTION_DIAL activity whose data is the number as a tel:
        // URI; without phoneNumber the call returns -3.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(-3, call(page, "x.dial", "{}").getInt("code"));
    }
}
