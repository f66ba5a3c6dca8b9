/*
 * Drives the host-facing pendant views under Robolectric against a local reward server. The float
 * pendant test starts the SDK for one user and attaches the pendant to an activity. It waits for
 * the provider to be ready, then advances the main looper clock between start and stop calls,
 * checking the counter, the done flag, the label and the server's gold step by step. The timer
 * pendant test attaches, detaches and reattaches one view and checks its children.
 */
package com.tt.rewards.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.tt.ug.le.game.erx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rewardserver.RewardServer;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class PendantTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the float pendant test from SdkStart.start and polled for the user's gold once the
     * task is done.
     */
    private RewardServer server;

    /** J04: the host's float pendant counts only while started, across stops; past the server's duration the task is done and granted. */
    @Test
    public void floatPendantCountsWhileStartedAndReportsDone() {
        server = SdkStart.start(app, 8201L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        erx pendant = RedPackageSDK.createPendantView(host, "article");
        host.addContentView(pendant, new ViewGroup.LayoutParams(160, 160));
        // The durations asserted next are read only after the provider reports ready.
        await(FloatPendantProvider.getInstance()::isReady);
        assertEquals(20, RedPackageSDK.getArticleNotifyDuration());
        assertEquals(30, RedPackageSDK.getVideoNotifyDuration());

        RedPackageSDK.start("article");
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        RedPackageSDK.stop("article");
        // With the article duration of 20, eight counted seconds leave 12; the 30 seconds spent
        // stopped change nothing, which the 12 below proves.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(12, FloatPendantFacade.getPendantCount());
        assertFalse(RedPackageSDK.isTaskDone());

        RedPackageSDK.start("article");
        // 12 seconds remain, so the round finishes within these 13; the label turns to the done
        // text and the server grants the user 10 gold.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertTrue(RedPackageSDK.isTaskDone());
        assertEquals("已完成", ((TextView) pendant.getChildAt(0)).getText().toString());
        await(() -> server.user("uid:8201").state.optInt("gold") == 10);
        RedPackageSDK.start("article");
        // One second of a fresh round gives 20 - 1 = 19.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(19, FloatPendantFacade.getPendantCount()); // a finished round started again counts anew
    }

    /** A timer pendant attached again keeps the one layout it inflated. */
    @Test
    public void timerPendantInflatesOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlayTimerPendantView timer = new ShortPlayTimerPendantView(host);
        timer.setModel(new ShortPlayPendantModel(2, 5, "bubble", 88));
        ViewGroup parent = host.findViewById(android.R.id.content);
        parent.addView(timer);
        parent.removeView(timer);
        parent.addView(timer);
        // Four children after a second attach show the layout was inflated once; the model's 88
        // appears in child 2 as 0.88.
        assertEquals(4, timer.getChildCount());
        assertEquals("0.88", ((TextView) timer.getChildAt(2)).getText().toString());
    }
}
