package com.tt.ug.reward.game;

import static host.HostApp.await;
import static host.HostApp.pendantCallback;
import static host.HostApp.startSdk;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class PendantLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private RewardServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** J13 meal pendant: a click claims the server's gold and the pendant's listener hears its end. */
    @Test
    public void mealPendantClaimEndsIt() {
        server = startSdk(app, 8301L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PendantLauncher.INSTANCE.loadMealPendant(host, pendantCallback(result));
        IMealPendantView meal = (IMealPendantView) await(result);
        meal.registerEventListener((event, params) -> result.set(event));
        meal.getView().performClick();
        assertEquals("end", await(result));
        assertEquals(50, server.user("uid:8301").state.optInt("gold"));
    }

    /** Pendants that can't be made fail: a non-Activity context (-101), an app task with no icon in the settings (-102). */
    @Test
    public void pendantsThatCannotBeMadeFail() {
        PendantLauncher.INSTANCE.loadTreasureBoxPendant(app, pendantCallback(result));
        assertEquals("failed -101 need activity context.", result.getAndSet(null));
        SettingsManager.INSTANCE.updateSettings(new org.json.JSONObject());
        PendantLauncher.INSTANCE.loadAppPendant(app, "no_such_task", pendantCallback(result));
        assertEquals("failed -102 ", result.get());
    }
}
