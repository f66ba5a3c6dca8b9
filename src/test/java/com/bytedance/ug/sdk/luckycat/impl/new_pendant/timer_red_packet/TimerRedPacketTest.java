package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet;

import static host.HostApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.byted.rewards.R;
import com.tt.rewards.game.ShortPlayPendantModel;
import com.tt.rewards.game.ShortPlayTimerPendantView;
import com.tt.ug.le.game.fld;
import com.tt.ug.le.game.fow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class TimerRedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** J13 timer: the pendant counts the server's seconds, the red packet opens, the server's amount is shown and taken. */
    @Test
    public void timerPendantRunsToTheServersReward() {
        server = SdkStart.start(app, 8101L);
        AtomicReference<Object> result = new AtomicReference<>();
        fld.a.a(new fow<ShortPlayPendantModel>() {
            public void a(ShortPlayPendantModel model) {
                result.set(model);
            }

            public void a(int code, String msg) {
                result.set(code);
            }
        });
        ShortPlayPendantModel model = (ShortPlayPendantModel) await(result);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlayTimerPendantView timer = new ShortPlayTimerPendantView(host);
        timer.setModel(model);
        timer.setTimerCompletionCallback((data, code, msg) -> TimerRedPacketActivity.a.a(host, model));
        host.addContentView(timer, new ViewGroup.LayoutParams(200, 240));
        ShadowLooper.idleMainLooper();
        assertTrue(timer.start());
        ShadowLooper.idleMainLooper(model.getVideoViewingDuration() + 1, TimeUnit.SECONDS);

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(TimerRedPacketActivity.class.getName(), opened.getComponent().getClassName());
        Activity packet = Robolectric.buildActivity(TimerRedPacketActivity.class, opened).setup().get();
        assertEquals("0.88", ((TextView) packet.findViewById(R.id.timer_red_packet_amount)).getText().toString());
        packet.findViewById(R.id.timer_red_packet_open).performClick();
        Activity screen = Robolectric.buildActivity(TimerRedPacketResultActivity.class,
                Shadows.shadowOf(packet).getNextStartedActivity()).setup().get();
        await(() -> screen.findViewById(R.id.red_packet_result).getVisibility() == View.VISIBLE);
        assertEquals("0.88", ((TextView) screen.findViewById(R.id.text_view_real_amount)).getText().toString());
        assertEquals("再看10秒领红包", ((TextView) timer.findViewById(R.id.textview_view_duration)).getText().toString());
        screen.findViewById(R.id.open_red_packet).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(88, server.user("uid:8101").state.optInt("rmb"));
    }
}
