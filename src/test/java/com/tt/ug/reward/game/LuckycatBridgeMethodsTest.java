/*
 * Drives the reward SDK's page-screen bridge methods under Robolectric, one test per method.
 * Before each test a local reward server is started for user 40001, the task page is opened from
 * that server's base URL, and the page's WebView is looked up. Each test then sends a method name
 * and JSON params through callBridge, as the page would, and checks the JSON answer along with the
 * effects left on shadowed Android services. The server, screen and page fields are rebuilt for
 * every test, so no test sees another's state.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.callBridge;
import static host.HostHelpers.findWebView;
import static host.HostHelpers.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Vibrator;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;
import host.SdkStart;

/** J26: the luckycat* bridge methods, each called on the page screen as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class LuckycatBridgeMethodsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;
    private ActivityController<LuckyCatBrowserExposeActivity> screen;
    private WebView page;

    @Before
    public void openTaskPage() {
        // The second argument is the uid of the user the server serves; other tests read that
        // user's state back under "uid:" plus this number.
        server = SdkStart.start(app, 40001);
        // The page is loaded from the local server, so every bridge call below answers with that
        // server's data; no extra argument is given (null).
        screen = openPage(app, server.getBaseUrl() + "/luckycat/page/task", null);
        page = findWebView(screen.get());
    }

    /**
     * Casts the answer to JSONObject, so only use it for methods that answer with JSON;
     * hideLoading calls callBridge directly because that method gives back a plain marker string.
     */
    private JSONObject call(String func, String params) {
        return (JSONObject) callBridge(page, func, params);
    }

    @Test
    public void webPageReady() throws Exception {
        // Code 1 is the success code the other tests expect too; the params carry a ready flag and
        // a data object with an fcp value.
        assertEquals(1, call("luckycatWebPageReady", "{\"is_ready\":true,\"data\":{\"fcp\":120}}").getInt("code"));
    }

    /** The last answer the page gets carries the login state (no second, empty answer). */
    @Test
    public void isLogin() throws Exception {
        // is_login is read as an int from data, so the started user must come back as 1.
        assertEquals(1, call("luckycatIsLogin", "{}").getJSONObject("data").getInt("is_login"));
    }

    @Test
    public void isStepCountSupport() throws Exception {
        JSONObject answer = call("luckycatIsStepCountSupport", "{}");
        // With no permission granted, the code must equal the helper's permission-missing code.
        assertEquals(StepCountPermissionHelper.getPermissionMissingCode(), answer.getInt("code"));
        assertFalse(answer.getJSONObject("data").getBoolean("has_permission"));
        // Granting ACTIVITY_RECOGNITION through the application shadow changes the next answer to
        // the not-running code with has_permission true, so the permission is checked again on
        // each call.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        answer = call("luckycatIsStepCountSupport", "{}");
        assertEquals(StepCountPermissionHelper.getNotRunningCode(), answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").getBoolean("has_permission"));
    }

    /** The page's common call reaches the host's listener; without data it fails with 90031. */
    @Test
    public void commonCall() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        // The listener joins type and data with a space, so the assertion below sees the data
        // object serialised back to JSON.
        CommonManager.INSTANCE.registerCommonListener((type, data) -> heard.set(type + " " + data));
        assertEquals(1, call("luckycatCommonCall", "{\"type\":\"open_task\",\"data\":{\"task\":\"daily\"}}").getInt("code"));
        assertEquals("open_task {\"task\":\"daily\"}", heard.get());
        // Same type without data: code 2 instead of 1, with the error code inside data.
        JSONObject failed = call("luckycatCommonCall", "{\"type\":\"open_task\"}");
        assertEquals(2, failed.getInt("code"));
        assertEquals(90031, failed.getJSONObject("data").getInt("error_code"));
    }

    @Test
    public void authWechatPayWithoutWechat() throws Exception {
        // Robolectric has no such app installed, so the answer's code is 0 and msg names the
        // missing app.
        JSONObject answer = call("authWechatPay", "{}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("Wechat has not been installed", answer.getString("msg"));
    }

    /** The pinned shortcut opens the page screen through its stub; the page hears of it through ShortcutReceiver. */
    @Test
    public void createPageShortcut() throws Exception {
        JSONObject answer = call("createPageShortcut", "{}");
        assertTrue(answer.getJSONObject("data").getBoolean("result"));
        // Takes the first pinned shortcut from ShortcutManager; its intent must target the stub
        // proxy class and carry source=shortcut in its data URI's query.
        Intent target = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals(LuckyCatBrowserExposeStubProxy.class.getName(), target.getComponent().getClassName());
        assertEquals("shortcut", target.getData().getQueryParameter("source"));
    }

    @Test
    public void getDebugInfos() throws Exception {
        JSONObject data = call("luckycatGetDebugInfos", "{}").getJSONObject("data");
        // uid and did are compared exactly as strings with the values the started SDK reports.
        assertEquals("10001", data.getString("uid"));
        assertEquals("a1b2c3d4e5f60718", data.getString("did"));
    }

    @Test
    public void getAppInfo() throws Exception {
        JSONObject data = call("luckycatGetAppInfo", "{}").getJSONObject("data");
        // installID is expected to be empty; for safeArea only its presence is checked, not its
        // content.
        assertEquals("", data.getString("installID"));
        assertEquals("portrait", data.getString("screenOrientation"));
        assertTrue(data.has("safeArea"));
    }

    /** Without style and duration the vibration takes its defaults. */
    @Test
    public void vibrateDefaults() throws Exception {
        assertEquals(1, call("luckycatVibrate", "{}").getInt("code"));
        // With empty params the vibrator shadow must have received a 300 ms duration.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void hideLoading() {
        // A dialog shown on the page's own activity and handed to LoadingDialogManager gives the
        // bridge something to hide.
        Dialog loading = new Dialog(screen.get());
        loading.show();
        LoadingDialogManager.setDialog(loading);
        // This method sends no answer, so callBridge returns its "(no answer)" marker rather than
        // a JSONObject.
        assertEquals("(no answer)", callBridge(page, "luckycatHideLoading", "{}"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void gotoAlipayDownloadPage() throws Exception {
        assertEquals(1, call("gotoAlipayDownloadPage", "{}").getInt("code"));
        // The call must start an activity whose data URI uses the market scheme.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    /** One answer, then the screen closes. */
    @Test
    public void close() throws Exception {
        // One call both answers with msg "browser close" and leaves the activity finishing.
        JSONObject answer = call("luckycatClose", "{}");
        assertEquals("browser close", answer.getString("msg"));
        assertTrue(screen.get().isFinishing());
    }
}
