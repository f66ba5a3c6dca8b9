/*
 * Tests the reward service's sign-in flow against the local server, where the uid given at start
 * chooses the strategy the server applies. start() boots the SDK for a uid, builds a new Activity
 * and counts wallet refreshes; goSignin() and goReward open a sign-in schema and leave the outcome
 * in the shared result reference, which await reads. shown() waits until a dialog of a given class
 * is the latest one showing. Tests switch user mid-test with RedPackageSDK.applyAccount and read
 * the server's gold for a user with server.user.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static host.HostHelpers.describe;
import static host.HostHelpers.goRewardCallback;
import static host.HostHelpers.screenCallback;
import static host.HostHelpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.byted.rewards.R;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback;
import com.bytedance.ug.sdk.luckycat.impl.ad.OppoAdLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;
import host.SdkStart;

/** The server buckets users by uid % 3 into the sign-in strategies: 0 radical dialog, 1 popup, 2 signed in at once. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Receives each callback's outcome: a dialog, a CheckRewardResult, a SigninDetail or a
     * code-and-message string.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private RewardServer server;
    private Activity activity;
    private ILuckyCatService service;

    /** Starts the SDK for uid; counts the wallet refreshes the service's wallet listeners are told of. */
    private AtomicInteger start(long uid) {
        server = SdkStart.start(app, uid);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = SdkStart.service();
        AtomicInteger refreshes = new AtomicInteger();
        // Each wallet-refresh notice bumps the counter, so tests can wait for exactly one refresh.
        service.registerRewardQueryListener(data -> refreshes.incrementAndGet());
        return refreshes;
    }

    private void goSignin() {
        // Opens the fixed sign-in schema; goRewardCallback stores the outcome in result.
        service.goReward(activity, new SchemaModel.Builder().setUrl(LuckyCatManager.SIGNIN_SCHEMA).build(), goRewardCallback(result));
    }

    private Dialog shown(Class<? extends Dialog> type) {
        // Polls until the latest dialog is of the wanted class and showing, then returns it.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** J09: the service's sign-in task signs in and shows the done dialog; a second time, the already-signed state. */
    @Test
    public void signinTwice() {
        // 40001 % 3 = 2, the bucket with no dialog.
        AtomicInteger wallet = start(40001); // signs in at once
        service.checkTaskReward("sign_in", checkCallback());
        // The task check hands back a schema, which goReward then opens.
        String schema = ((CheckRewardResult) await(result)).getSchema();
        service.goReward(activity, new SchemaModel.Builder().setUrl(schema).build(), goRewardCallback(result));
        // describe flattens the done dialog into the reward line, streak, button label and the
        // seven-day ladder with day 1 marked by *.
        assertEquals("恭喜获得 10金币, 已连续签到1天, [好的], 第1天 +10* 第2天 +20 第3天 +30 第4天 +40 第5天 +50 第6天 +60 第7天 +100",
                describe(await(result)));
        // The first sign-in causes exactly one wallet refresh.
        await(() -> wallet.get() == 1);
        goSignin();
        // A second sign-in shows the same day-1 state instead of a new reward.
        assertTrue(describe(await(result)).startsWith("恭喜获得 10金币, 已连续签到1天, [好的], 第1天 +10*"));
        service.checkTaskReward("sign_in", checkCallback());
        // Once signed in, the task check returns an empty schema.
        assertEquals("", ((CheckRewardResult) await(result)).getSchema());
    }

    /** J10: the radical dialog's video signs in for three times the gold; the popup's continue plays it and refreshes the wallet. */
    @Test
    public void radicalDialogAndPopup() {
        // 40006 % 3 = 1, the popup bucket.
        AtomicInteger wallet = start(40006); // popup
        goSignin();
        Dialog popup = shown(SigninDoneDialog.class);
        assertEquals("今日签到可领 10金币", text(popup, R.id.pangrowth_tv_dialog_signin_done_title));
        popup.findViewById(R.id.pangrowth_tv_dialog_signin_done_btn).performClick();
        // The button's outcome is the popup itself; then the subtitle shows the streak, and gold
        // ends at 30, three times the 10 the title offered.
        assertEquals(popup, await(result));
        assertEquals("已连续签到1天", text(popup, R.id.pangrowth_tv_dialog_signin_done_subtitle));
        await(() -> wallet.get() == 1);
        assertEquals(30, server.user("uid:40006").state.optInt("gold"));

        // 40005 % 3 = 0 moves to the radical bucket without restarting the SDK.
        RedPackageSDK.applyAccount(new PangrowthAccount(true, 40005, false)); // radical
        goSignin();
        Dialog radical = shown(RadicalSigninDialog.class);
        // Joins the max text and gold text, then a space and the close view's text, which is
        // expected to be 3.
        assertEquals("30金币 3", text(radical, R.id.tv_max) + text(radical, R.id.tv_gold) + " " + text(radical, R.id.iv_close));
        // The video button signs in for 30 gold and closes the radical dialog.
        radical.findViewById(R.id.fl_video_btn).performClick();
        assertTrue(describe(await(result)).startsWith("恭喜获得 30金币, 已连续签到1天"));
        assertTrue(!radical.isShowing());
    }

    /** J11: screen and banner ads through the open SDK's loader, a task video whose reward is dispatched, the vf loader. */
    @Test
    public void ads() {
        AtomicInteger wallet = start(40002);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // screenCallback appends show and close to events, and the banner callback appends banner,
        // so the list records the order: screen ad fully closed before the banner renders.
        CommonAdLoader.INSTANCE.startScreenAd(activity, null, "1", screenCallback(events));
        await(() -> events.contains("close"));
        CommonAdLoader.INSTANCE.startBannerAd(activity, "2", new IBannerAdCallback() {
            public void onRenderSuccess(View view) {
                events.add("banner");
            }

            public void onFail(int code, String msg) {
            }

            public void onDislikeSelect() {
            }
        });
        assertEquals("[show, close, banner]", events.toString());
        // A task video under key daily_read dispatches its reward: gold ends at 30 and one wallet
        // refresh is counted.
        CommonAdLoader.INSTANCE.startExcitingVideoAdTask(activity, new CommonAdLoader.ExcitingVideoAdRequest("3", new JSONObject(), "task"),
                "daily_read", null, false, new AdRequestCallback() {
                    public void onRewardDispatched(boolean isAwardAgain) {
                        result.set("dispatched");
                    }

                    public void onRewardDispatchFail(boolean isAwardAgain) {
                        result.set("dispatch failed");
                    }
                });
        assertEquals("dispatched", await(result));
        assertEquals(30, server.user("uid:40002").state.optInt("gold"));
        await(() -> wallet.get() == 1);
        // The second loader is checked on a cleared list and must give the same show-then-close
        // pair.
        events.clear();
        new OppoAdLoader().startScreenAd(activity, null, "4", Collections.emptyMap(), screenCallback(events));
        await(() -> events.contains("close"));
        assertEquals("[show, close]", events.toString());
    }

    /** The server's error codes: a guest can't sign in; a second sign-in on one day is refused. */
    @Test
    public void serverErrors() {
        // uid 0 is a guest, so the sign-in status query fails with 10001.
        start(0);
        goSignin();
        assertEquals("failed 10001 签到状态查询失败 not login", await(result));
        // Two direct submits for uid 40004: the first outcome is only waited for, the second must
        // be refused with 10009.
        RedPackageSDK.applyAccount(new PangrowthAccount(true, 40004, false));
        SigninDoneApi.INSTANCE.submit(null, doneCallback());
        await(result);
        SigninDoneApi.INSTANCE.submit(null, doneCallback());
        assertEquals("10009 already signed in today", await(result));
    }

    /**
     * Both callback paths write into result, so await returns whichever arrives.
     */
    private ICheckRewardCallback checkCallback() {
        return new ICheckRewardCallback() {
            public void onSuccess(CheckRewardResult checkRewardResult) {
                result.set(checkRewardResult);
            }

            public void onFail(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
    }

    private DetailCallback doneCallback() {
        return new DetailCallback() {
            public void onSuccess(SigninDetail detail) {
                result.set(detail);
            }

            public void onFailure(int code, String message) {
                result.set(code + " " + message);
            }
        };
    }
}
