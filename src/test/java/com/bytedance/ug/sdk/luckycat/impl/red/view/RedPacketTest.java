/*
 * Robolectric tests of the red packet's screens, from tryShowRedPacket through open, retain,
 * abandon and failure. showPacket starts a server for a distinct user id, asks the service to show
 * the packet and builds the started dialog activity. The callback appends each notification to
 * events, and each test asserts their exact order. nextStarted consumes intents one at a time, so
 * each call returns the next activity the flow started.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.Reason;
import com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rewardserver.RewardServer;
import host.SdkStart;

/** J12: the red packet's screen paths, from tryShowRedPacket against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * Callback notifications in arrival order. notShow and onEnd add their enum names, for example
     * "onEnd STATUS_SUCCESS".
     */
    private final List<String> events = new ArrayList<>();
    private final IRedCallback callback = new IRedCallback() {
        public void notShow(Reason reason) {
            events.add("notShow " + reason);
        }

        public void onShow() {
            events.add("onShow");
        }

        public void onDismiss() {
            events.add("onDismiss");
        }

        public void onOkClick() {
            events.add("onOkClick");
        }

        public void onCloseClick() {
            events.add("onCloseClick");
        }

        public void onEnd(EndStatus status, Map<String, String> params) {
            events.add("onEnd " + status);
        }
    };
    private RewardServer server;

    @After
    public void resetLogin() {
        SdkStart.loginSucceeds = true;
    }

    private Intent nextStarted() {
        // Starts can happen off the test thread, so this waits for a queued intent before taking
        // it. Taking it removes it from the queue.
        await(() -> shadowApp.peekNextStartedActivity() != null);
        return shadowApp.getNextStartedActivity();
    }

    private RedPacketDialogActivity showPacket(long uid) {
        // A distinct id per test keeps one test's opened packet or balance out of another's server
        // state.
        server = SdkStart.start(app, uid);
        SdkStart.service().tryShowRedPacket(app, callback);
        return Robolectric.buildActivity(RedPacketDialogActivity.class, nextStarted()).setup().get();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    @Test
    public void openShowsTheServersAmountOnTheWithdrawScreen() {
        RedPacketDialogActivity packet = showPacket(40001);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The amount is split over three text views, the integer part, the dot and the fraction:
        // "0" + "." + "8" gives "0.8".
        assertEquals("0.8", "" + text(packet, R.id.pangrowth_dialog_redpacket_money_text1) + text(packet, R.id.pangrowth_dialog_redpacket_money_text_dot)
                + text(packet, R.id.pangrowth_dialog_redpacket_money_text2));

        packet.findViewById(R.id.fl_pangrowth_luckycat_open).performClick();
        Intent intent = nextStarted();
        int balance = server.user("uid:40001").state.optInt("rmb");
        // The credit lands in hundredths between 30 and 80, that is 0.30 to 0.80, within the "0.8"
        // shown. The intent carries the same number.
        assertTrue(balance >= 30 && balance <= 80);
        assertEquals(balance, intent.getIntExtra("amount", 0));
        WithDrawResultDialogActivity withdraw = Robolectric.buildActivity(WithDrawResultDialogActivity.class, intent).setup().get();
        // The withdraw screen shows the balance through AmountFormatter rather than the raw
        // number.
        assertEquals(com.tt.ug.le.game.AmountFormatter.INSTANCE.format(balance), text(withdraw, R.id.pangrowth_dialog_withdraw_money_text).toString());
        withdraw.findViewById(R.id.pangrowth_dialog_redpacket_done_close).performClick();
        assertTrue(packet.isFinishing() && withdraw.isFinishing());

        SdkStart.service().tryShowRedPacket(app, callback);
        await(() -> events.contains("notShow NO_RED_PACKET"));
        // The first three events come from the packet dialog and the next three from the withdraw
        // screen. The later try is refused because the packet is already opened.
        assertEquals(Arrays.asList("onShow", "onOkClick", "onDismiss", "onShow", "onDismiss", "onEnd STATUS_SUCCESS", "notShow NO_RED_PACKET"), events);
    }

    @Test
    public void closeIconShowsTheRetainLayerWhoseContinueOpens() {
        RedPacketDialogActivity packet = showPacket(40002);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        packet.findViewById(R.id.pangrowth_dialog_redpacket_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, packet.findViewById(R.id.retain_dialog).getVisibility());
        // The retain layer repeats the packet's maximum of 0.8 in its tag.
        assertEquals("最高0.8元，领取即到账", text(packet, R.id.pangrowth_tv_retain_tag).toString());

        packet.findViewById(R.id.pangrowth_continue_tv).performClick();
        packet.findViewById(R.id.pangrowth_close_btn).performClick(); // no leaving while it opens
        assertEquals(WithDrawResultDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No onEnd follows, so the close click during the opening did not end the flow.
        assertEquals(Arrays.asList("onShow", "onOkClick", "onDismiss"), events);
    }

    @Test
    public void retainLayerAbandonEndsTheFlowUnopened() {
        RedPacketDialogActivity packet = showPacket(40003);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        packet.findViewById(R.id.pangrowth_dialog_redpacket_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        packet.findViewById(R.id.pangrowth_abandon_tv).performClick();
        assertTrue(packet.isFinishing());
        // The server's redpack_opened is still false, so abandoning never sent the open request.
        // The events lack onOkClick for the same reason.
        assertFalse(server.user("uid:40003").state.optBoolean("redpack_opened"));
        assertEquals(Arrays.asList("onShow", "onDismiss", "onEnd STATUS_CLOSE"), events);
    }

    @Test
    public void openRequestFailingShowsTheDoneDialogWithTheFailure() {
        RedPacketDialogActivity packet = showPacket(40004);
        // The server is stopped before the click, so the open request fails. The field is cleared
        // because the server is no longer used.
        server.stop();
        server = null;
        packet.findViewById(R.id.fl_pangrowth_luckycat_open).performClick();
        Activity done = Robolectric.buildActivity(RedPacketDoneDialogActivity.class, nextStarted()).setup().get();
        assertEquals("红包领取失败", text(done, R.id.pangrowth_dialog_done_title).toString());
        done.findViewById(R.id.pangrowth_dialog_done_close).performClick();
        assertEquals(Arrays.asList("onShow", "onOkClick", "onDismiss", "onEnd STATUS_FAIL"), events);

        // With the server still down, the next try cannot even fetch a packet and reports
        // REQUEST_FAILED.
        SdkStart.service().tryShowRedPacket(app, callback);
        await(() -> events.contains("notShow REQUEST_FAILED"));
    }

    @Test
    public void signedOutUserLogsInFirstAndAFailedLoginFailsTheOpen() {
        // User id 0 has no login, so opening calls the host's login first. Making that login fail
        // sends the flow to the done dialog.
        RedPacketDialogActivity packet = showPacket(0);
        SdkStart.loginSucceeds = false;
        packet.findViewById(R.id.fl_pangrowth_luckycat_open).performClick();
        Intent intent = nextStarted();
        assertEquals(RedPacketDoneDialogActivity.class.getName(), intent.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(RedPacketDoneDialogActivity.class, intent).setup().get();
        // The done dialog shows the host's failure message itself, the same "user cancelled" the
        // host's failing login returns.
        assertEquals("user cancelled", text(done, R.id.pangrowth_dialog_done_amount).toString());
    }
}
