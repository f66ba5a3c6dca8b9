/*
 * Exercises the SDK's base services against the local reward server: the settings fetch at init,
 * reward and data tasks for one user run on TaskExecutor, error answers, the cookie jar and the
 * close-button countdown view. SdkStart.start signs in the given uid, with 0 used for a signed-out
 * user. Each task reports into the shared result holder, which await polls until a value arrives,
 * so the tests read answers in the order the tasks were run.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static host.HostHelpers.networkCallback;
import static host.HostHelpers.rewardCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView;
import com.tt.ug.le.game.TaskExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();

    /** J22: the SDK's init fetches the settings; a signed-out user's flags land in SettingsManager and the pref; the host's own settings too. */
    @Test
    public void settingsFetchFillsSettingsManager() throws Exception {
        SdkStart.start(app, 0);
        // These values come from the settings answer for a signed-out user: withdraw needs login,
        // close type 2, a 3-second countdown.
        assertTrue(SettingsManager.isWithdrawPostLogin());
        assertEquals(2, SettingsManager.INSTANCE.getDialogCloseType());
        assertEquals(3, SettingsManager.INSTANCE.getDialogCloseCountDown());
        JSONObject stored = SharePrefHelper.getInstance().getPref("init_settings", new JSONObject());
        // next_refresh is in seconds, so it is compared with the current time divided by 1000.
        assertTrue(stored.getLong("next_refresh") > System.currentTimeMillis() / 1000);
        assertTrue(stored.has("inv_code_patterns"));
        // Settings handed to the service later replace the stored countdown under
        // pop_config.dialog_close_count_down, here 3 becomes 5.
        SdkStart.service().onSettingData(new JSONObject().put("pop_config", new JSONObject().put("dialog_close_count_down", 5)));
        assertEquals(5, SettingsManager.INSTANCE.getDialogCloseCountDown());
    }

    /** J38: a task reward goes to the user the token names; later tasks see it, with the session cookie. */
    @Test
    public void networkTasksReachTheSameUser() throws Exception {
        SdkStart.start(app, 30001);
        TaskExecutor.execute(new GetRewardTask("/daily_read", null, rewardCallback(result)));
        // 30 is the balance after the daily_read reward for this user.
        assertEquals(30, ((JSONObject) await(result)).getInt("balance"));
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        JSONObject data = (JSONObject) await(result);
        // The data answer names the same user key the reward went to, and a non-empty session
        // shows the cookie was carried.
        assertEquals("uid:30001", data.getString("user_key"));
        assertFalse(data.getString("session").isEmpty());
        TaskExecutor.execute(new RitRewardTask("daily_read", null, new RitRewardTask.RitRewardCallback() {
            public void onFailed(int errCode, String str) {
                result.set(errCode);
            }

            public void onSuccess(RitRewardInfo info) {
                result.set(info.getReturnValue());
            }
        }));
        // The rit task's return value, 30, matches the balance the first task produced.
        assertEquals(30, await(result));
    }

    /** Error answers: err_no and err_tips pass through; an empty body is 90001; a signed-out binding is false. */
    @Test
    public void errorAnswers() throws Exception {
        SdkStart.start(app, 0);
        TaskExecutor.execute(new GetRewardTask("/daily_read", null, rewardCallback(result)));
        // The first daily_read only has to finish; the second on the same day is refused with
        // err_no 10009 and its err_tips.
        await(result);
        TaskExecutor.execute(new GetRewardTask("/daily_read", null, rewardCallback(result)));
        assertEquals("failed 10009 task already done today", await(result));
        // An empty path gets an empty body, which the task turns into 90001.
        TaskExecutor.execute(new GetRewardTask("", null, rewardCallback(result)));
        assertEquals("failed 90001 response empty", await(result));
        LuckyCatBindingCallback.INSTANCE.checkBinding("0", (bound, key) -> {
            result.set(bound);
            // The callback is a Kotlin function, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(false, await(result));
    }

    /** A cookie the server sends again replaces the stored one. */
    @Test
    public void cookieSentAgainReplacesTheStoredOne() {
        CookieJar jar = CookieRegistry.getInstance().getCookieJar();
        HttpUrl url = HttpUrl.parse("http://localhost/luckycat");
        for (String value : new String[]{"1", "2"}) {
            // The same name and domain are saved twice, with values 1 then 2.
            jar.saveFromResponse(url, Collections.singletonList(new Cookie.Builder().setName("replaced").setValue(value).setDomain("localhost").build()));
        }
        List<String> sent = new ArrayList<>();
        for (Cookie cookie : jar.loadForRequest(url)) {
            if (cookie.getName().equals("replaced")) {
                sent.add(cookie.getValue());
            }
        }
        // Only the later value is sent, so the second save replaced the first instead of adding a
        // cookie.
        assertEquals(Collections.singletonList("2"), sent);
    }

    /** J22's close countdown: the close button stays disabled until the countdown from the settings runs out. */
    @Test
    public void closeButtonWaitsForCountdown() {
        CountDownView close = new CountDownView(app);
        close.a(3, true);
        assertFalse(close.isEnabled());
        assertEquals("3", close.getText().toString());
        // After two of the three seconds the text reads 1; the third second enables the button.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("1", close.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(close.isEnabled());
    }
}
