package com.tt.ug.le.game;

import static host.HostHelpers.await;
import static host.HostHelpers.rewardCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.byted.rewards.R;
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth;
import com.tt.ug.le.game.WithdrawManager2.WithdrawStatus;
import com.tt.ug.reward.game.GetRewardTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class WithdrawManager2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

    @Before
    public void freshWxAuth() throws Exception {
        java.lang.reflect.Field instance = WXAuth.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void resetLogin() {
        SdkStart.loginSucceeds = true;
    }

    /** J21: disagreeing to the privacy notice ends the WeChat withdraw; agreeing finds WeChat missing. */
    @Test
    public void privacyAnswersAndMissingWechat() {
        SdkStart.start(app, 50001);
        assertEquals(WithdrawStatus.WITHDRAW_WX_AUTH_DISAGREE, await(withdraw(page.get(), 30, false, null)));
        assertEquals(WithdrawStatus.WITHDRAW_WX_NO_INSTALL, await(withdraw(page.get(), 30, true, null)));
    }

    /** A valid stored token pays the amount out of the balance; the next withdraw finds it spent and shows why. */
    @Test
    public void storedTokenWithdrawsFromBalanceOnce() throws Exception {
        start(50002);
        WXAuth.getInstance(app).transmitTokenToSDK("at", "rt", "o");
        await(WXTokenManager::isAccessTokenValid);
        assertEquals(WithdrawStatus.WITHDRAW_SUCCESS_DIALOG, await(withdraw(page.get(), 30, true, null)));
        assertEquals(WithdrawStatus.WITHDRAW_FAIL, await(withdraw(page.get(), 30, true, null)));
        assertEquals("balance not enough", ShadowToast.getTextOfLatestToast());
    }

    /** Without a token the user is sent to WeChat; the auth code the host's WeChat entry hands back gets the token and the payout. */
    @Test
    public void wechatAuthGivesTokenForWithdraw() throws Exception {
        start(50003);
        assertEquals(WithdrawStatus.WITHDRAW_SUCCESS_DIALOG, await(withdraw(page.get(), 30, true, "code-50003")));
        assertNotNull(WXTokenStore.a.a(app).getAccessToken());
    }

    /** An auth that doesn't answer times out 3 s after the user comes back to the page; a late answer withdraws nothing. */
    @Test
    public void unansweredAuthTimesOut() throws Exception {
        start(50004);
        AtomicReference<Object> status = withdraw(page.get(), 30, true, null);
        page.pause().resume();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(WithdrawStatus.WITHDRAW_TIMEOUT, status.get());
        page.get().sendBroadcast(new Intent(WXAuth.AUTH_CALLBACK_ACTION).putExtra(WXAuth.AUTH_RESULT, true).putExtra(WXAuth.AUTH_CODE, "code-50004"));
        long quiet = System.currentTimeMillis() + 1000;
        await(() -> WXTokenStore.a.a(app).getAccessToken() != null && System.currentTimeMillis() > quiet);
        assertEquals(WithdrawStatus.WITHDRAW_TIMEOUT, status.get());
    }

    /** A signed-out user must log in first (the server's setting); a refused login cancels the withdraw. */
    @Test
    public void refusedLoginCancels() {
        SdkStart.start(app, 0);
        SdkStart.loginSucceeds = false;
        WithdrawManager2.INSTANCE.goWithdraw(page.get(), WithdrawManager2.RedPacketEnterFrom.RED_PACKET, 30, "cash_weixin", true,
                Collections.emptyMap(), result::set);
        assertEquals(WithdrawStatus.WITHDRAW_CANCEL_NOT_LOGIN, result.get());
    }

    /** The SDK for user uid with 30 fen earned, on a device with WeChat. */
    private void start(long uid) throws Exception {
        SdkStart.start(app, uid);
        TaskExecutor.execute(new GetRewardTask("/first_withdraw", null, rewardCallback(result)));
        assertEquals(30, ((JSONObject) await(result)).getInt("balance"));
        installWechat(app);
    }

    /**
     * A WeChat withdraw of amount fen with the privacy notice answered; where the SDK asks WeChat, the host's WeChat
     * entry hands back authCode (nothing when null). Gives the holder of the status.
     */
    public static AtomicReference<Object> withdraw(Activity activity, int amount, boolean agree, String authCode) {
        AtomicReference<Object> status = new AtomicReference<>();
        WithdrawManager2.INSTANCE.goWithdraw(activity, WithdrawManager2.RedPacketEnterFrom.RED_PACKET, amount, "first_withdraw_weixin",
                true, Collections.emptyMap(), status::set);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(PrivacyDialogActivity.class, ask).setup().get()
                .findViewById(agree ? R.id.pangrowth_privacy_agree : R.id.pangrowth_privacy_disagree).performClick();
        if (authCode != null) {
            activity.sendBroadcast(new Intent(WXAuth.AUTH_CALLBACK_ACTION).putExtra(WXAuth.AUTH_RESULT, true)
                    .putExtra(WXAuth.AUTH_CODE, authCode));
        }
        return status;
    }

    /** Puts WeChat on the device: a com.tencent.mm package with the signature the WeChat SDK checks. */
    public static void installWechat(Application app) throws Exception {
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
