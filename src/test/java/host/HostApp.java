package host;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend;
import com.bytedance.pangle.ComponentManager;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetUserInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;
import com.tt.ug.le.game.TaskExecutor;
import com.tt.ug.reward.game.AccountBindingManager;
import com.tt.ug.reward.game.BindingListener;
import com.tt.ug.reward.game.FetchDataTask;
import com.tt.ug.reward.game.GetRewardTask;
import com.tt.ug.reward.game.GetUserInfoTask;
import com.tt.ug.reward.game.HeaderHelper;
import com.tt.ug.reward.game.HttpMethod;
import com.tt.ug.reward.game.LuckyCatManager;
import com.tt.ug.reward.game.NetResponse2;
import com.tt.ug.reward.game.NetResult;
import com.tt.ug.reward.game.NetworkRequestBuilder;
import com.tt.ug.reward.game.NetworkRequestTask;
import com.tt.ug.reward.game.PageInfoTask;
import com.tt.ug.reward.game.RewardAccountManager;
import com.tt.ug.reward.game.RitRewardInfo;
import com.tt.ug.reward.game.RitRewardTask;
import com.tt.ug.reward.game.SettingsManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import rewardserver.RewardServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The host app's part: Robolectric starts the plug-in from the manifest, then this class drives the jobs
 * and prints what each returns. Run by the README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        print("J01 plug-in start", app.getClass().getName() + " attached");
        for (Map.Entry<String, String> e : ComponentManager.getActivityStubs().entrySet()) {
            print("J01 activity", e.getKey() + " -> " + e.getValue());
        }
        foundation(app);
    }

    /** J22 settings and J38 network tasks against the reward-server stand-in. */
    void foundation(Application app) {
        RewardServer server = startSdk(app, 20001L);
        print("J22 settings", "dialog countdown " + SettingsManager.INSTANCE.getDialogCloseCountDown()
                + "s type " + SettingsManager.INSTANCE.getDialogCloseType() + ", web close " + SettingsManager.INSTANCE.isWebClose()
                + ", withdraw needs login " + SettingsManager.isWithdrawPostLogin() + ", h5 sync " + SettingsManager.INSTANCE.getH5SyncInterval()
                + "s, encrypt paths " + SettingsManager.INSTANCE.getEncryptPaths());
        JSONObject data = SettingsManager.INSTANCE.getSettingsData_();
        print("J22 init settings", "next_refresh " + data.optLong("next_refresh") + ", rate control "
                + data.optBoolean("req_frequency_control_switch") + ", invite patterns " + data.optJSONArray("inv_code_patterns"));
        print("J38 token header", HeaderHelper.INSTANCE.getHeaders().keySet());

        AtomicReference<Object> result = new AtomicReference<>();
        TaskExecutor.execute(new GetRewardTask("/excitation_ad", null, rewardCallback(result)));
        print("J38 GetRewardTask", await(result));
        TaskExecutor.execute(new GetRewardTask("/no_such_task", null, rewardCallback(result)));
        print("J38 GetRewardTask unknown", await(result));
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        print("J38 FetchDataTask", await(result));
        TaskExecutor.execute(new PageInfoTask("task", networkCallback(result)));
        print("J38 PageInfoTask", await(result));
        TaskExecutor.execute(new GetUserInfoTask(new IGetUserInfoCallback() {
            public void onSuccess(UserInfoModel info) {
                result.set("invite code " + info.getInviteCode() + ", " + info.getIncomeInfoList().size() + " income lines, gold "
                        + info.getIncomeInfoList().get(0).getRewardMoney().getAmount());
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        }));
        print("J38 GetUserInfoTask", await(result));
        TaskExecutor.execute(new RitRewardTask("excitation_ad", null, new RitRewardTask.RitRewardCallback() {
            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }

            public void onSuccess(RitRewardInfo info) {
                result.set("rit " + info.getRit() + ", reward " + info.getReturnValue() + " " + info.getRewardType());
            }
        }));
        print("J38 RitRewardTask", await(result));
        TaskExecutor.execute(new NetworkRequestTask(server.getBaseUrl() + "/luckycat/open/v1/fetch_data", "GET", "{\"from\":\"host\"}",
                "", "", new NetworkRequestTask.Callback() {
            public void onSuccess(String content, String header) {
                result.set(content.length() + " chars, user " + content.replaceAll(".*\"user_key\":\"([^\"]*)\".*", "$1"));
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        }));
        print("J38 NetworkRequestTask", await(result));
        NetResult built = new NetworkRequestBuilder(server.getBaseUrl() + "/luckycat/open/v1/page/info?polaris_page=wallet")
                .get(new HostNetwork());
        print("J38 NetworkRequestBuilder", built.getCode() + ", " + built.getBody().length() + " chars");
        AccountBindingManager.INSTANCE.addListener(new BindingListener() {
            public void onBindStart() {
                result.set("binding");
            }

            public void onBindEnd() {
                result.set("bind ended");
            }
        });
        result.set(null);
        AccountBindingManager.INSTANCE.handleAccountRefresh(true);
        Object started = result.getAndSet(null);
        print("J38 AccountBindingManager", started + ", then " + await(result));
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        print("J38 binding on server", ((JSONObject) await(result)).optBoolean("bound"));
        server.stop();
    }

    /** Starts the server stand-in and the SDK with a host config pointing at it, as user uid; waits for the settings. */
    public static RewardServer startSdk(Application app, long uid) {
        try {
            RewardServer server = RewardServer.start();
            RewardAccountManager.INSTANCE.updateAccount(new PangrowthAccount(uid > 0, uid, false));
            LuckyCatConfig config = new LuckyCatConfig.Builder()
                    .setAppConfig(new ILuckyCatAppConfig() {
                        public String getAppId() {
                            return "10001";
                        }

                        public String getDeviceId() {
                            return "host-device-1";
                        }

                        public String getInstallId() {
                            return "host-install-1";
                        }

                        public String getOaid() {
                            return "";
                        }
                    })
                    .setAccountConfig(new ILuckyCatAccountConfig() {
                        public boolean isLogin() {
                            return RewardAccountManager.INSTANCE.isLoggedIn();
                        }

                        public long getUserId() {
                            return RewardAccountManager.INSTANCE.getUserId();
                        }

                        public void login(Activity activity, String platform, String source, ILoginCallback callback) {
                            callback.loginFailed(-1, "host has no login screen");
                        }
                    })
                    .setNetworkConfig(new ILuckyCatNetworkConfig() {
                        public String getHost() {
                            return server.getBaseUrl();
                        }

                        public java.util.Map<String, String> getExtraParams() {
                            return Collections.singletonMap("channel", "host");
                        }
                    })
                    .build();
            JSONObject before = SettingsManager.INSTANCE.getSettingsData_();
            LuckyCatManager.getInstance().init(app, config);
            await(() -> SettingsManager.INSTANCE.getSettingsData_() != before);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static IGetRewardCallback rewardCallback(AtomicReference<Object> result) {
        return new IGetRewardCallback() {
            public void onSuccess(JSONObject data) {
                result.set(data);
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        };
    }

    public static IRequestNetworkCallback networkCallback(AtomicReference<Object> result) {
        return new IRequestNetworkCallback() {
            public void onSuccess(JSONObject data) {
                result.set(data);
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        };
    }

    /** Runs the main looper until result is set (the tasks post their answer there); returns and clears it. */
    public static Object await(AtomicReference<Object> result) {
        await(() -> result.get() != null);
        return result.getAndSet(null);
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The host's HTTP stack handed to NetworkRequestBuilder (plain HttpURLConnection). */
    static class HostNetwork implements IHostNetworkDepend {
        public NetResult requestForString(HttpMethod method, NetworkRequestBuilder request) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                c.setRequestMethod(method.name());
                int code = c.getResponseCode();
                InputStream in = c.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new NetResult() {
                    public Integer getCode() {
                        return code;
                    }

                    public String getBody() {
                        return out.toString();
                    }
                };
            } catch (Exception e) {
                return new NetResult() {
                    public Throwable getError() {
                        return e;
                    }
                };
            }
        }

        public NetResponse2 requestForStream(HttpMethod method, NetworkRequestBuilder request) {
            return null;
        }
    }

    static void print(String job, Object result) {
        System.out.println("[host] " + job + ": " + result);
    }
}
