/*
 * One Robolectric test of a timer pendant's full round. The service builds the pendant
 * asynchronously and fills an AtomicReference through Into, and await waits for that value. The
 * pendant is attached to an activity and run past the server's round. It then starts the red
 * packet activity, which starts the result activity. Taking the reward credits the user on the
 * server.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;
import com.tt.rewards.game.ShortPlayTimerPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.HostHelpers.Into;
import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class TimerRedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;

    /** J13 timer pendant from the service: it counts the server's seconds, the red packet opens, the server's amount is shown and taken. */
    @Test
    public void timerPendantRunsToTheServersReward() {
        // The server and SDK start for user 8101, whose state is read back as "uid:8101" at the
        // end.
        server = SdkStart.start(app, 8101L);
        AtomicReference<Object> result = new AtomicReference<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Into's result() names the reference that createPendantView's answer is written to.
        SdkStart.service().createPendantView(new PendantConfig(host), new Into<ITimerPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        ShortPlayTimerPendantView timer = (ShortPlayTimerPendantView) await(result);
        // Attached with a fixed size so the pendant is laid out before it starts.
        host.addContentView(timer, new ViewGroup.LayoutParams(200, 240));
        ShadowLooper.idleMainLooper();
        assertTrue(timer.start());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the server's round is 10 s

        // The pendant starts TimerRedPacketActivity from the application, so its intent is read
        // from the application's shadow.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TimerRedPacketActivity.class.getName(), opened.getComponent().getClassName());
        Activity packet = Robolectric.buildActivity(TimerRedPacketActivity.class, opened).setup().get();
        // The server's amount is in hundredths: 88 is shown as "0.88", and the rmb balance of 88
        // at the end matches it.
        assertEquals("0.88", ((TextView) packet.findViewById(R.id.timer_red_packet_amount)).getText().toString());
        packet.findViewById(R.id.timer_red_packet_open).performClick();
        Activity screen = Robolectric.buildActivity(TimerRedPacketResultActivity.class,
                Shadows.shadowOf(packet).getNextStartedActivity()).setup().get();
        // The result arrives from the server asynchronously, so the test waits until the result
        // view becomes visible.
        await(() -> screen.findViewById(R.id.red_packet_result).getVisibility() == View.VISIBLE);
        assertEquals("0.88", ((TextView) screen.findViewById(R.id.text_view_real_amount)).getText().toString());
        // While the result screen is up, the pendant's label already shows its next-round text.
        assertEquals("再看10秒领红包", ((TextView) timer.findViewById(R.id.textview_view_duration)).getText().toString());
        screen.findViewById(R.id.open_red_packet).performClick();
        // One second of idling lets the screen finish after the click, and the server's balance
        // then shows the credit.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(88, server.user("uid:8101").state.optInt("rmb"));
    }
}
