/*
 * Tests the service's createPendantView, which picks the pendant kind from the Into callback's
 * type argument and puts either the created pendant or a failure string into the shared result
 * reference. One test makes a meal pendant on a real Activity for a logged-in user and claims it
 * through clicks, checking the server's gold afterwards; the other passes inputs that can't make a
 * pendant and reads each failure's code and message.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ug.sdk.luckycat.api.new_pendant.AppPendantConfig;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;
import host.HostHelpers.Into;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class PendantLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last pendant, event name or failure string; tests read it with await, or with
     * getAndSet(null) to empty it before the next call.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private RewardServer server;

    /** J13 meal pendant from the service: a click claims the server's gold (the entrance's 30) and the pendant's listener hears its end; a second is refused. */
    @Test
    public void mealPendantClaimEndsIt() {
        // The server's state for this user is read later under "uid:8301".
        server = SdkStart.start(app, 8301L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkStart.service().createPendantView(new PendantConfig(host), new Into<IMealPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        // await returns once the service has put the meal pendant into result.
        IMealPendantView meal = (IMealPendantView) await(result);
        // From here result gets event names, so the next await waits for the "end" event.
        meal.registerEventListener((event, params) -> result.set(event));
        meal.getView().performClick();
        assertEquals("end", await(result));
        // A second click brings no event; the refusal shows only as a toast, which await polls
        // for.
        meal.getView().performClick();
        await(() -> "meal subsidy already claimed".equals(ShadowToast.getTextOfLatestToast()));
        // Gold is 30 after both clicks, so the second click added nothing.
        assertEquals(30, server.user("uid:8301").state.optInt("gold"));
    }

    /**
     * Pendants that can't be made fail: a callback whose view type can't be read (-1), a wallet pendant without its
     * config (-3), a non-Activity context (-101), an app task with no icon in the settings (-102).
     */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void unknownTypeAndPendantsThatCannotBeMadeFail() {
        // Started with uid 0, and every PendantConfig below gets the Application, not an Activity.
        server = SdkStart.start(app, 0);
        SdkStart.service().createPendantView(new PendantConfig(app), new Into() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        // The raw Into has no type argument, so the answer is code -1 with a null message.
        assertEquals("failed -1 null", result.getAndSet(null));
        SdkStart.service().createPendantView(new PendantConfig(app), new Into<IWalletPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        assertEquals("failed -3 必须传入WalletPendantConfig", result.getAndSet(null));
        SdkStart.service().createPendantView(new PendantConfig(app), new Into<ITreasureBoxPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        assertEquals("failed -101 need activity context.", result.getAndSet(null));
        // AppPendantConfig names a task with no icon in the settings; the message after -102 is
        // empty, and as the last check result is not cleared.
        SdkStart.service().createPendantView(new AppPendantConfig(app, "no_such_task"), new Into<IAppPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        assertEquals("failed -102 ", result.get());
    }
}
