/*
 * Robolectric tests that check what the SDK set up at start. Before each test, SdkStart starts a
 * fresh RewardServer and the SDK for user id 0. Each test then reads the SDK's config, its service
 * registration, login routing, account state, red dot delivery, DP flag and logging. The tests
 * share the application and the result reference. The login callbacks write into that reference,
 * and the assertions read it back.
 */
package com.bytedance.pangrowth.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.helper.AdclogHelper;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl;
import com.tt.ug.reward.game.ApmHelper;
import com.tt.ug.reward.game.GameState;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.RedLogger;
import com.tt.ug.reward.game.RewardAccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import host.HostHelpers;
import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class RedPackageSDKTest {
    /**
     * The application Robolectric built from the manifest. SdkStart hands it to the SDK, so every
     * singleton checked below was initialised against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the latest callback outcome. A success writes "ok" and a failure writes the code, or
     * the code and message.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private RewardServer server;

    @Before
    public void start() {
        // Passes user id 0, which the red packet tests use for a signed-out user. The returned
        // server is kept so its base URL can be compared with the SDK's host.
        server = SdkStart.start(app, 0);
    }

    /** J02: the init reaches its result; its config points the SDK at the host's server; the service is in, so the gate passes. */
    @Test
    public void initReportsResultAndConfiguresTheSdk() {
        // The SDK's host equals the server's base URL, so every request the SDK makes in these
        // tests reaches this server.
        assertEquals(server.getBaseUrl(), LuckyCatConfigManager.getInstance().getHost());
        assertEquals("10001", LuckyCatConfigManager.getInstance().getAppId());
        assertEquals("a1b2c3d4e5f60718", LuckyCatConfigManager.getInstance().getDeviceId());
        assertTrue(GameState.INSTANCE.getInitialized());
        assertEquals("10001", RedPackageSDK.getConfig().getAppId());
        // The registered service is the concrete implementation. It is also the same instance
        // SdkStart.service() returns, so the other tests drive the object the SDK itself uses.
        assertTrue(ServiceManager.getInstance().getService(LuckyCatInnerService.class) instanceof LuckyCatServiceImpl);
        assertSame(SdkStart.service(), ServiceManager.getInstance().getService(LuckyCatInnerService.class));
        assertNotNull(RedPackageSDK.getFragment());
    }

    /** J03: login goes to the host's account service, from RedPackageSDK and from the service's account config. */
    @Test
    public void loginReachesTheHostAccountService() {
        Map<String, String> params = new HashMap<>();
        params.put("from", "task_page");
        // No wait follows this call, so the host's account service must answer the callback before
        // login returns.
        RedPackageSDK.login(app, params, new IRedLoginCallback() {
            public void onSuccess() {
                result.set("ok");
            }

            public void onFail(int errCode, String errMsg) {
                result.set(errCode);
            }
        });
        // getAndSet(null) clears the reference, so the assertion after the second login sees only
        // that login's outcome.
        assertEquals("ok", result.getAndSet(null));
        // SdkStart.lastLogin records the parameter map the host's account service last received.
        assertEquals("task_page", SdkStart.lastLogin.get().get("from"));

        // Makes the host's login fail. The flag is set back to true before the assertion, so a
        // failing check cannot leave later tests with failing logins.
        SdkStart.loginSucceeds = false;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LuckyCatConfigManager.getInstance().login(activity, "weixin", "withdraw", new ILoginCallback() {
            public void loginSuccess() {
                result.set("ok");
            }

            public void loginFailed(int errCode, String errMsg) {
                result.set(errCode + " " + errMsg);
            }
        });
        SdkStart.loginSucceeds = true;
        // The failure arrives as code -2 and the message "user cancelled", joined by the callback
        // into one string.
        assertEquals("-2 user cancelled", result.get());
        // The second argument of the config manager's login reaches the host under the key
        // "source".
        assertEquals("withdraw", SdkStart.lastLogin.get().get("source"));
    }

    /** J03: applyAccount sets the host's account; on a logout onAccountRefresh clears the new-user flag whatever the host says. */
    @Test
    public void accountAndNewUserFlag() {
        // The constructor arguments are logged in, user id 42 and new user, as the two following
        // checks show.
        RedPackageSDK.applyAccount(new PangrowthAccount(true, 42, true));
        assertEquals(42, LuckyCatConfigManager.getInstance().getUserId());
        assertTrue(RewardAccountManager.INSTANCE.getAccount().isNewUser());
        // The first argument false is a logout. The host's true for the new-user flag is ignored,
        // and the flag reads false.
        RedPackageSDK.onAccountRefresh(false, true);
        assertFalse(RewardAccountManager.INSTANCE.getAccount().isNewUser());
    }

    /** J06: a registered listener gets the red dot the service fetched from the server; once removed it gets no more. */
    @Test
    public void redDotReachesRegisteredListenerOnly() throws Exception {
        // A copy-on-write list, because the listener may be called off the test thread while await
        // polls the list's size.
        List<JSONObject> seen = new CopyOnWriteArrayList<>();
        // Kept in a variable so the same reference can be unregistered later.
        ILuckyCatRedDotConfig listener = seen::add;
        RedPackageSDK.registerRedDotListener(listener);
        SdkStart.service().startRedDot();
        HostHelpers.await(() -> seen.size() == 1);
        assertEquals(3, seen.get(0).getJSONArray("tasks").length());
        // The listener receives the very object the service stores, not a copy.
        assertSame(seen.get(0), SdkStart.service().getRedDotData());
        RedPackageSDK.unregisterRedDotListener(listener);
        // The old data is captured so the wait below can tell when the second fetch has replaced
        // it. Only then does the size check prove the removed listener was skipped.
        JSONObject first = SdkStart.service().getRedDotData();
        SdkStart.service().startRedDot();
        HostHelpers.await(() -> SdkStart.service().getRedDotData() != first);
        assertEquals(1, seen.size());
    }

    /** J07: the SDK started the inner DP SDK itself (initDpSDK), so the flag reads true until the host says otherwise. */
    @Test
    public void dpFlagsFollowTheInitAndTheHost() {
        assertTrue(RedPackageSDK.getIsPangrowthInitInnerDp());
        RedPackageSDK.setInnerDpInitSuccess(false);
        assertFalse(RedPackageSDK.getIsPangrowthInitInnerDp());
    }

    /** J40: the SDK's log lines land in its log file with the device id; APM is up; RedLogger adds the versions. */
    @Test
    public void logsReachTheLogFileAndApmStarts() throws Exception {
        // Reads the whole log file. The device id prefix shows the log line was written after the
        // config supplied it.
        String log = new String(Files.readAllBytes(AdclogHelper.getLogFile().toPath()));
        assertTrue(log.contains("a1b2c3d4e5f60718 Adclog: cloud log for did"));
        assertTrue(ApmHelper.INSTANCE.getMonitorCrash() != null);
        Map<String, String> params = new HashMap<>();
        // RedLogger is built from the app config and adds its extra parameters to the given map.
        new RedLogger(RedPackageSDK.getConfig().getRedConfig().getAppConfig()).appendParams(params);
        assertEquals("{channel=host}", params.get("media_extra"));
        assertEquals("stand-in", params.get("pangrowth_ad_version"));
    }
}
