package host;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.pangrowth.reward.AppConfigConstants;
import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.reward.game.SdkConfig;
import com.tt.ug.reward.game.SettingsManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;

/**
 * The SDK's start as the host app does it, for the host's part and the tests: the device's ANDROID_ID, the
 * reward-server stand-in, RedPackageSDK.init with a config pointing at it (the init starts the service, which
 * fetches the settings), the init result, then the host's account, whose settings the service fetches again.
 */
public final class SdkStart {
    /** What the host's account service was last asked (login params), and whether the host says yes. */
    public static final AtomicReference<Map<String, String>> lastLogin = new AtomicReference<>();
    public static volatile boolean loginSucceeds = true;
    /** The server of the last start: one runs at a time, the next start stops it. */
    private static RewardServer running;

    private SdkStart() {
    }

    /** Starts the server (stopping the last one) and the SDK for user uid (0: signed out), applied with RedPackageSDK.applyAccount. */
    public static RewardServer start(Application app, long uid) {
        if (running != null) {
            running.stop();
        }
        RewardServer server;
        try {
            server = RewardServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        running = server;
        AtomicReference<Object> result = new AtomicReference<>();
        JSONObject before = SettingsManager.INSTANCE.getSettingsData_();
        RedPackageSDK.init(app, config(app, server.getBaseUrl(), result::set));
        if (!Boolean.TRUE.equals(HostHelpers.await(result))) {
            throw new IllegalStateException("init failed");
        }
        HostHelpers.await(() -> SettingsManager.INSTANCE.getSettingsData_() != before);
        JSONObject initSettings = SettingsManager.INSTANCE.getSettingsData_();
        RedPackageSDK.applyAccount(new PangrowthAccount(uid > 0, uid, false));
        HostHelpers.await(() -> SettingsManager.INSTANCE.getSettingsData_() != initSettings);
        return server;
    }

    /** The service the init put into ServiceManager, as the host asks for it. */
    public static ILuckyCatService service() {
        return ServiceManager.getInstance().getService(ILuckyCatService.class);
    }

    /** The host's config: app id 10001, the server's URL, its own account service, WebViews made ahead; the DP SDK started by the SDK. */
    public static RewardConfig config(Context context, String baseUrl, com.bytedance.pangrowth.reward.api.IRewardInitCallback callback) {
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        }
        Map<String, Object> extraConfig = new HashMap<>();
        extraConfig.put(AppConfigConstants.getHOST(), baseUrl);
        IAppConfig appConfig = new IAppConfig() {
            public Map<String, String> getExtraQuery() {
                return Collections.singletonMap("channel", "host");
            }

            public Map<String, Object> getExtraConfig() {
                return extraConfig;
            }
        };
        IAccountService accountService = new IAccountService() {
            public void login(Context ctx, Map<String, String> params, IRedLoginCallback cb) {
                lastLogin.set(params);
                if (loginSucceeds) {
                    cb.onSuccess();
                } else {
                    cb.onFail(-2, "user cancelled");
                }
            }
        };
        // the host wants its WebViews created ahead of use
        SdkConfig redConfig = new SdkConfig.Builder().setAppConfig(appConfig).setAccountService(accountService)
                .setExtras(Collections.singletonMap("need_precreate", true)).build();
        return new RewardConfig.Builder().appId("10001").debug(true).initDpSDK(true).redConfig(redConfig)
                .initCallback(callback).build();
    }
}
