package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.apk.util.ApkSigningBlock;
import app.apk.util.ApkSigningBlockTest;
import app.apk.util.Bridge;
import app.system.DeviceIdProvider;
import app.system.Dispatcher;
import app.system.WifiScanner;
import com.byted.rewards.R;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend;
import com.bytedance.pangle.ComponentManager;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.helper.AdclogHelper;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetUserInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.tt.rewards.game.BaseExtension;
import com.tt.rewards.game.ExtendableWebView;
import com.tt.rewards.game.GeckoManager;
import com.tt.rewards.game.HardwareGyroscope;
import com.tt.rewards.game.WebViewClientExtension;
import com.tt.rewards.game.WebviewPoolHelper;
import com.tt.ug.le.game.InnerVideoView;
import com.tt.ug.le.game.TaskExecutor;
import com.tt.ug.le.game.VideoPlayCallback;
import com.tt.ug.le.game.fng;
import com.tt.ug.reward.game.ADConfigImpl;
import com.tt.ug.reward.game.AccountBindingManager;
import com.tt.ug.reward.game.AdRequestCallback;
import com.tt.ug.reward.game.ApmHelper;
import com.tt.ug.reward.game.BasePlugin;
import com.tt.ug.reward.game.BindingListener;
import com.tt.ug.reward.game.CommonAdLoader;
import com.tt.ug.reward.game.ContainerManager;
import com.tt.ug.reward.game.ContainerParams;
import com.tt.ug.reward.game.ContainerRegistry;
import com.tt.ug.reward.game.ContainerWebView;
import com.tt.ug.reward.game.DefaultImageLoader;
import com.tt.ug.reward.game.DefaultVideoControllerFactory;
import com.tt.ug.reward.game.DpSdkStatus;
import com.tt.ug.reward.game.FetchDataTask;
import com.tt.ug.reward.game.GetRewardTask;
import com.tt.ug.reward.game.GetUserInfoTask;
import com.tt.ug.reward.game.HeaderHelper;
import com.tt.ug.reward.game.HostDependencies;
import com.tt.ug.reward.game.HttpMethod;
import com.tt.ug.reward.game.KeyType;
import com.tt.ug.reward.game.LizardHelper;
import com.tt.ug.reward.game.LoadingDialogManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.LuckyCatManager;
import com.tt.ug.reward.game.NativeRenderController;
import com.tt.ug.reward.game.NativeRenderPluginFactory;
import com.tt.ug.reward.game.NativeRenderView;
import com.tt.ug.reward.game.NetResponse2;
import com.tt.ug.reward.game.NetResult;
import com.tt.ug.reward.game.NetworkRequestBuilder;
import com.tt.ug.reward.game.NetworkRequestTask;
import com.tt.ug.reward.game.PageInfoTask;
import com.tt.ug.reward.game.PreloadManager;
import com.tt.ug.reward.game.RadicalSigninDialog;
import com.tt.ug.reward.game.RenderConfig;
import com.tt.ug.reward.game.ResultCallback;
import com.tt.ug.reward.game.RewardAccountManager;
import com.tt.ug.reward.game.RewardUrlUtils;
import com.tt.ug.reward.game.RewardsWebView;
import com.tt.ug.reward.game.RitRewardInfo;
import com.tt.ug.reward.game.RitRewardTask;
import com.tt.ug.reward.game.ScreenAdCallback;
import com.tt.ug.reward.game.SettingItem;
import com.tt.ug.reward.game.SettingsManager;
import com.tt.ug.reward.game.SigninHelper;
import com.tt.ug.reward.game.TaskTabFragment;
import com.tt.ug.reward.game.TemplateCache;
import com.tt.ug.reward.game.TemplateData;
import com.tt.ug.reward.game.TypedKey;
import com.tt.ug.reward.game.VideoController2;
import com.tt.ug.reward.game.VideoError;
import com.tt.ug.reward.game.VideoEvent;
import com.tt.ug.reward.game.VideoModel;
import com.tt.ug.reward.game.VideoPlayer;
import com.tt.ug.reward.game.WebXGlobal;
import com.tt.ug.reward.game.ZipUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;
import rewardserver.RewardServer;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: Robolectric starts the plug-in from the manifest, then this class drives the jobs
 * and prints what each returns. Run by the README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("J01 plug-in start", app.getClass().getName() + " attached");
        for (Map.Entry<String, String> e : ComponentManager.getActivityStubs().entrySet()) {
            print("J01 activity", e.getKey() + " -> " + e.getValue());
        }
        init(app);
        foundation(app);
        device(app);
        system(app);
        render(app);
        signin(app);
        webinfra(app);
        browser(app);
        redpacket(app);
        tasks(app);
        pendants(app);
        wechat(app);
    }

    /** J02 init, J03 accounts and login, J06 red dot, J07 DP flags, J40 logs: RedPackageSDK as the host calls it. */
    void init(Application app) {
        RewardServer server = SdkStart.start(app, 0);
        print("J02 init", "result true; server " + LuckyCatConfigManager.getInstance().getHost() + ", did " + AppLogProxy.getDid()
                + ", service " + ServiceManager.getInstance().getService(LuckyCatInnerService.class)
                + ", video duration " + RedPackageSDK.getVideoNotifyDuration() + " (gate: " + DpSdkStatus.getLuckyCatStatus() + ")");
        for (PangrowthAccount account : new PangrowthAccount[]{new PangrowthAccount(true, 7001, true),
                new PangrowthAccount(true, 7002, false), new PangrowthAccount(false, 0, false)}) {
            RedPackageSDK.applyAccount(account);
            print("J03 applyAccount " + account.getUserId(), "logged in " + RewardAccountManager.INSTANCE.isLoggedIn()
                    + ", uid " + RewardAccountManager.INSTANCE.getUserId());
        }
        RedPackageSDK.onAccountRefresh(true, false);
        AtomicReference<Object> result = new AtomicReference<>();
        RedPackageSDK.login(app, Collections.singletonMap("from", "host"), new IRedLoginCallback() {
            public void onSuccess() {
                result.set("success, host asked with " + SdkStart.lastLogin.get());
            }

            public void onFail(int errCode, String errMsg) {
                result.set("failed " + errCode + " " + errMsg);
            }
        });
        print("J03 login", result.getAndSet(null));
        ILuckyCatRedDotConfig redDot = data -> result.set(data);
        RedPackageSDK.registerRedDotListener(redDot);
        fng.a().c();
        print("J06 red dot", await(result));
        RedPackageSDK.unregisterRedDotListener(redDot);
        JSONObject last = fng.a().b();
        fng.a().c();
        await(() -> fng.a().b() != last);
        print("J06 after unregister", "listener told " + result.get() + ", data " + fng.a().b());
        print("J07 inner DP inited", RedPackageSDK.getIsPangrowthInitInnerDp());
        RedPackageSDK.setInnerDpInitSuccess(false);
        RedPackageSDK.setInitEmpower(true);
        print("J07 after setInnerDpInitSuccess(false)", RedPackageSDK.getIsPangrowthInitInnerDp());
        print("J40 logs", AdclogHelper.getLogFile() + " " + AdclogHelper.getLogFile().length() + " bytes, APM crash monitor "
                + (ApmHelper.INSTANCE.getMonitorCrash() != null));
        server.stop();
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
        LuckyCatManager.getInstance().onAccountRefresh(true);
        Object started = result.getAndSet(null);
        print("J38 AccountBindingManager", started + ", then " + await(result));
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        print("J38 binding on server", ((JSONObject) await(result)).optBoolean("bound"));
        server.stop();
    }

    /** J35 permission activity, J34 pedometer and server time, J36 calendar reminder, J39 mini-game launcher. */
    void device(Application app) {
        RewardServer server = startSdk(app, 20013L);
        java.util.List<String> answers = new java.util.ArrayList<>();
        android.content.IntentFilter filter = new android.content.IntentFilter(com.tt.ug.reward.game.PermissionConstants.ACTION_GRANTED);
        filter.addAction(com.tt.ug.reward.game.PermissionConstants.ACTION_DENIED);
        filter.addAction(com.tt.ug.reward.game.PermissionConstants.ACTION_REJECTED);
        app.registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                answers.add(intent.getAction() + " " + java.util.Arrays.toString(intent.getStringArrayExtra("permissions")));
            }
        }, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        String[] steps = {android.Manifest.permission.ACTIVITY_RECOGNITION};
        android.content.Intent ask = new android.content.Intent(app, com.bytedance.ies.xbridge.system.activity.GetPermissionActivity.class)
                .putExtra("permissions", steps);
        org.robolectric.shadows.ShadowApplication device = org.robolectric.Shadows.shadowOf(app);
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(steps[0], true);
        for (int grant : new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_GRANTED}) {
            Activity asking = org.robolectric.Robolectric.buildActivity(com.bytedance.ies.xbridge.system.activity.GetPermissionActivity.class, ask).setup().get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = org.robolectric.Shadows.shadowOf(asking).getLastRequestedPermission();
            print("J35 permission requested", java.util.Arrays.toString(request.requestedPermissions) + " code " + request.requestCode);
            if (grant == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                device.grantPermissions(steps);
            }
            asking.onRequestPermissionsResult(request.requestCode, steps, new int[]{grant});
            ShadowLooper.idleMainLooper();
            print("J35 user answers", answers.remove(0) + ", screen closed " + asking.isFinishing());
        }

        android.hardware.SensorManager sensors = app.getSystemService(android.hardware.SensorManager.class);
        android.hardware.Sensor counter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(counter);
        AtomicReference<Object> inited = new AtomicReference<>();
        com.tt.ug.reward.game.PedometerHelper.init(app, new com.tt.ug.reward.game.PedometerConfig.Builder()
                .setDataProvider(new com.tt.ug.reward.game.DataProvider() {
                    public String getProviderData() {
                        return "";
                    }

                    public String requestData(int action, String url) throws Exception {
                        return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
                    }
                })
                .setEnabledChecker(new com.tt.rewards.game.AlwaysEnabledChecker())
                .setInitCallback(() -> inited.set("init done"))
                .build());
        print("J34 pedometer", await(inited) + ", server time " + new java.util.Date(com.tt.ug.reward.game.SystemPedometer.getInstance().getServerTime())
                + ", clock " + new java.util.Date(com.tt.ug.reward.game.SystemPedometer.getInstance().getTime()));
        for (float total : new float[]{8200, 8215, 8263}) {
            org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(
                    org.robolectric.shadows.SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        print("J34 steps", com.tt.ug.reward.game.PedometerHelper.getStepCount() + " after sensor totals 8200, 8215, 8263; running "
                + com.tt.ug.reward.game.PedometerHelper.isRunning() + ", enabled " + com.tt.ug.reward.game.PedometerHelper.isEnabled());

        Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        long start = com.tt.ug.reward.game.SystemPedometer.getInstance().getTime() + 3_600_000L;
        boolean added = com.tt.ug.reward.game.CalendarReminderHelper.addCalendarEvent(app, "Walk bonus", "Claim today's steps", start, start + 900_000L, "FREQ=DAILY");
        String title = com.tt.ug.reward.game.CalendarReminderHelper.formatEventTitle(app, "Walk bonus");
        long event = com.tt.ug.reward.game.CalendarReminderHelper.queryEventId(app, title, "Claim today's steps", start, start + 900_000L, "FREQ=DAILY");
        print("J36 reminder added", added + ", event " + event + " '" + title + "', reminder " + com.tt.ug.reward.game.CalendarReminderHelper.queryReminderId(app, event, 0));
        boolean deleted = com.tt.ug.reward.game.CalendarReminderHelper.deleteCalendarEvents(app);
        print("J36 reminder deleted", deleted + ", event now " + com.tt.ug.reward.game.CalendarReminderHelper.queryEventId(app, title, "Claim today's steps", start, start + 900_000L, "FREQ=DAILY")
                + ", reminder now " + com.tt.ug.reward.game.CalendarReminderHelper.queryReminderId(app, event, 0));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        device.clearNextStartedActivities();
        String schema = "sslocal://microgame?app_id=tt0013&scene=walk";
        com.tt.ug.reward.game.GameLauncher.INSTANCE.openScheme(game, schema);
        print("J39 first open", "opened " + org.robolectric.Shadows.shadowOf(game).getNextStartedActivity() + ", engine downloading");
        await(com.bytedance.pangolin.game.PangrowthGameSDK::appbrandSoReady);
        com.tt.ug.reward.game.GameLauncher.INSTANCE.openScheme(game, schema);
        print("J39 mini-game opened", org.robolectric.Shadows.shadowOf(game).getNextStartedActivity().getDataString());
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
                    .setADConfig(new ADConfigImpl())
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

    /** J41: the device id for this maker, the Wi-Fi and network answers, an APK's signing block, the monitor. */
    void system(Application app) throws Exception {
        if (LuckyCatConfigManager.getInstance().getAppContext() == null) {
            LuckyCatConfigManager.getInstance().init(app, null);
        }
        print("J41 device id for " + Build.MANUFACTURER, DeviceIdProvider.getInstance(app).getDeviceId());
        print("J41 Wi-Fi info", Bridge.call(Bridge.WIFI_INFO, 0L, null, null));
        print("J41 network state", Bridge.call(Bridge.NETWORK_STATE, 0L, null, null));
        print("J41 Wi-Fi scan", WifiScanner.getScanResultsJson(app));
        print("J41 DHCP DNS", nativeCall(Dispatcher.DHCP_DNS, null, null));
        print("J41 SIM state", nativeCall(Dispatcher.SIM_STATE, null, null));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        print("J41 battery cache entry", nativeCall(Dispatcher.CACHE_ENTRY, null, null));
        File apk = ApkSigningBlockTest.writeSmallApk(new File(app.getCacheDir(), "small.apk"));
        print("J41 signing block pairs", ApkSigningBlock.readIdValuePairs(apk.getPath()));
        print("J41 monitor set-up", nativeCall(Dispatcher.MONITOR_INIT,
                "{\"aid\":\"1\",\"config_urls\":[\"http://127.0.0.1/c\"],\"report_urls\":[\"http://127.0.0.1/r\"]}", null));
        print("J41 monitor report", nativeCall(Dispatcher.MONITOR_REPORT, "host_event",
                new String[]{"{\"step\":\"start\"}", "{\"cost\":12}", "{}"}));
    }

    /** A call as the native library makes it; the hidden strings' decoder is native and its library is not here. */
    private static Object nativeCall(int id, String param, Object extra) {
        try {
            return Dispatcher.dispatch(id, 0, 0L, param, extra);
        } catch (UnsatisfiedLinkError e) {
            return "UnsatisfiedLinkError (NativeBridge.a has no library)";
        }
    }

    /** J32 native render in a WebView and J33 video, with the page's messages and the WebView core's reports. */
    void render(Application app) throws Exception {
        // as the SDK's init sets the native render's globals
        WebXGlobal.getInstance().init(app, new RenderConfig.Builder().setImageLoader(new DefaultImageLoader()).build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        NativeRenderController controller = new NativeRenderController.Builder().setActivity(activity).setWebView(webView).build();
        print("J32 native render", "in browser " + controller.isRenderInBrowser() + ", render view " + controller.getRenderView().getClass().getSimpleName());
        NativeRenderView renderView = new NativeRenderView(controller, controller.getRenderManager());
        activity.setContentView(renderView);
        File png = new File(app.getCacheDir(), "native-image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the page's messages, then where the WebView core placed the components
        renderView.getWebBridge().invoke("{\"callbackId\":\"c1\",\"func\":\"insert\",\"params\":{\"id\":1,\"type\":\"native-image\",\"src\":\"" + Uri.fromFile(png) + "\",\"objectFit\":\"cover\"}}");
        renderView.getWebBridge().invoke("{\"callbackId\":\"c2\",\"func\":\"insert\",\"params\":{\"id\":2,\"type\":\"native-map\",\"zIndex\":1}}");
        idleUntil(() -> renderView.getNativeAdapter().getComponents().size() == 2);
        print("J32 page answer", lastScript(webView));
        NativeRenderPluginFactory core = new NativeRenderPluginFactory(renderView.getNativeViewLayout());
        core.onBoundsChanged(1, 0, 0, 320, 180);
        core.onBoundsChanged(2, 0, 200, 320, 40);
        idleUntil(() -> lastScript(webView).contains("imageLoadFinish"));
        print("J32 native-image to page", lastScript(webView));
        for (int i = 0; i < renderView.getNativeViewLayout().getChildCount(); i++) {
            View child = renderView.getNativeViewLayout().getChildAt(i);
            if (child instanceof TextView) {
                print("J32 unknown tag", ((TextView) child).getText());
            }
        }

        // J33: the page's video, played by the controller the factory makes
        String src = new File(app.getCacheDir(), "clip.mp4").getPath();
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(10_000, 300);
        clip.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        clip.scheduleErrorAtOffset(8_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), clip);
        List<String> reports = new ArrayList<>();
        VideoController2 videos = new DefaultVideoControllerFactory(controller.getRenderManager(), new VideoPlayer() {
            public void load(VideoModel model) {
            }

            public void setEventListener(VideoModel model, VideoError videoError) {
            }

            public void seekTo(VideoModel model, int millseconds) {
            }

            public void onStatusChanged(String id, int status) {
                reports.add(id + " status " + status);
            }

            public void onError(String id, VideoError error) {
                reports.add(id + " " + error);
            }

            public void onStart(String id) {
                reports.add(id + " start");
            }
        }).createController();
        InnerVideoView video = (InnerVideoView) videos.createView(activity);
        renderView.addView(video, new FrameLayout.LayoutParams(320, 180));
        List<Integer> events = new ArrayList<>();
        video.videoController.addPlugin(new BasePlugin() {
            public boolean handleEvent(VideoEvent e) {
                events.add(e.getType());
                return false;
            }
        });
        videos.start(video, VideoModel.parse(new JSONObject().put("vid", "v1").put("src", src).put("autoplay", true)
                .put("poster", Uri.fromFile(png).toString()), null), new VideoPlayCallback() {
            public void onPrepared() {
                reports.add("prepared");
            }

            public void onPlay() {
                reports.add("play");
            }

            public void onPause() {
                reports.add("pause");
            }

            public void onComplete() {
                reports.add("complete");
            }

            public void onBufferStart() {
                reports.add("buffering");
            }

            public void onBufferEnd() {
                reports.add("buffered");
            }

            public void onRelease() {
                reports.add("release");
            }

            public void onFullScreenChange(boolean fullscreen, int direction) {
                reports.add("fullscreen " + fullscreen);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the display gives the texture view its surface
        video.coreVideoView.getRenderView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        printVideo("J33 played", video, events, reports);
        videos.pause(video);
        shadowOf(Looper.getMainLooper()).idle();
        printVideo("J33 paused", video, events, reports);
        video.videoController.seekTo(7_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        printVideo("J33 sought to " + video.videoController.mMediaPlayer.getCurrentPosition() + " ms", video, events, reports);
        videos.resume(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View retry = video.findViewById(com.byted.rewards.R.id.microapp_m_video_loading_retry);
        printVideo("J33 failed at 8 s, retry shown " + retry.isShown(), video, events, reports);
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        printVideo("J33 retried, retry shown " + retry.isShown(), video, events, reports);
        videos.onRemove();
        printVideo("J33 released, player " + video.videoController.mMediaPlayer, video, events, reports);
    }

    static void printVideo(String step, InnerVideoView video, List<Integer> events, List<String> reports) {
        print(step, "playing " + video.isPlaying() + "; plugin events " + events + "; reports " + reports);
        events.clear();
        reports.clear();
    }

    static String lastScript(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : Uri.decode(url);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** J09-J11: sign-in twice, the radical dialog through the ad and the skip button, the ads. */
    void signin(Application app) {
        RewardServer server = startSdk(app, 20003L); // the server buckets users by uid: 20003 signs in at once
        AtomicInteger walletRefreshes = countWalletRefreshes();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        SigninHelper.INSTANCE.openSignin(activity, goRewardCallback(result));
        print("J09 openSignin", describe(await(result)));
        SigninHelper.INSTANCE.openSignin(activity, goRewardCallback(result));
        print("J09 openSignin again, already signed", describe(await(result)));
        for (long uid : new long[]{20001L, 20004L}) { // bucketed to the radical dialog
            RewardAccountManager.INSTANCE.updateAccount(new PangrowthAccount(true, uid, false));
            SigninHelper.INSTANCE.openSignin(activity, goRewardCallback(result));
            await(() -> ShadowDialog.getLatestDialog() instanceof RadicalSigninDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog radical = ShadowDialog.getLatestDialog();
            int button = uid == 20001L ? R.id.fl_video_btn : R.id.tittle_msg;
            print("J10 radical dialog", text(radical, R.id.title_top) + " " + text(radical, R.id.title_middle) + " "
                    + text(radical, R.id.tv_max) + text(radical, R.id.tv_gold) + " [" + text(radical, R.id.title_btn) + "] ["
                    + text(radical, R.id.tittle_msg) + "], close in " + text(radical, R.id.iv_close) + "s; clicking "
                    + app.getResources().getResourceEntryName(button));
            radical.findViewById(button).performClick();
            print("J10 radical " + (uid == 20001L ? "ad" : "skip"), describe(await(result)));
        }
        List<String> events = new ArrayList<>();
        CommonAdLoader.INSTANCE.startScreenAd(activity, null, "945000002", screenCallback(events));
        await(() -> events.contains("close"));
        print("J11 screen ad", events);
        events.clear();
        CommonAdLoader.INSTANCE.startBannerAd(activity, "945000003", new IBannerAdCallback() {
            public void onRenderSuccess(View view) {
                events.add("rendered " + view.getClass().getSimpleName());
            }

            public void onFail(int code, String msg) {
                events.add("failed " + code);
            }

            public void onDislikeSelect() {
            }
        });
        print("J11 banner ad", events);
        events.clear();
        CommonAdLoader.INSTANCE.startExcitingVideoAdTask(activity, new CommonAdLoader.ExcitingVideoAdRequest("945000001", new JSONObject(),
                "task"), "excitation_ad", null, false, new AdRequestCallback() {
            public void onRewardSuccess(boolean isAwardAgain) {
                events.add("reward earned");
            }

            public void onRewardFail(int code, String msg, int sdkCode) {
                result.set("failed " + code + " " + msg);
            }

            public void onRewardDispatched(boolean isAwardAgain) {
                result.set("dispatched");
            }

            public void onRewardDispatchFail(boolean isAwardAgain) {
                result.set("dispatch failed");
            }
        });
        Object dispatched = await(result);
        print("J11 reward video", events + ", " + dispatched + ", wallet refreshed " + walletRefreshes.get() + " times");
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        JSONObject data = (JSONObject) await(result);
        print("J11 server", data.optString("user_key") + " gold " + data.optInt("gold"));
        server.stop();
    }

    /** Until the init registers the SDK's wallet service, one that counts the wallet refreshes asked for. */
    public static AtomicInteger countWalletRefreshes() {
        AtomicInteger count = new AtomicInteger();
        IWalletService wallet = ServiceManager.getInstance().getService(IWalletService.class);
        ServiceManager.getInstance().registerService(IWalletService.class, (IWalletService) Proxy.newProxyInstance(
                HostApp.class.getClassLoader(), new Class<?>[]{IWalletService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyUpdateWallet")) {
                        count.incrementAndGet();
                    }
                    return wallet == null ? null : method.invoke(wallet, args);
                }));
        return count;
    }

    public static ScreenAdCallback screenCallback(List<String> events) {
        return new ScreenAdCallback() {
            public void onAdShow() {
                events.add("show");
            }

            public void onAdError(int code, String msg) {
                events.add("error " + code);
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdClose() {
                events.add("close");
            }
        };
    }

    public static IGoRewardCallback goRewardCallback(AtomicReference<Object> result) {
        return new IGoRewardCallback() {
            public void onSuccess(JSONObject data, IExposeView view) {
                result.set(view);
            }

            public void onFail(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        };
    }

    /** A sign-in done dialog as shown: title, subtitle, the days (* for those signed); else the result itself. */
    public static String describe(Object result) {
        if (!(result instanceof Dialog)) {
            return String.valueOf(result);
        }
        Dialog dialog = (Dialog) result;
        ViewGroup days = dialog.findViewById(R.id.pangrowth_tv_dialog_signin_done_pb);
        StringBuilder sb = new StringBuilder(text(dialog, R.id.pangrowth_tv_dialog_signin_done_title) + ", "
                + text(dialog, R.id.pangrowth_tv_dialog_signin_done_subtitle) + ", [" + text(dialog, R.id.pangrowth_tv_dialog_signin_done_btn) + "],");
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = (TextView) days.getChildAt(i);
            sb.append(' ').append(day.getText().toString().replace('\n', ' '));
            if (day.getCurrentTextColor() == dialog.getContext().getColor(R.color.pangrowth_signin_day_done_text)) {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** J23 WebView pool, J28 offline resources, J29 preloader, J30 package zips, J31 extensions and containers. */
    void webinfra(Application app) throws Exception {
        RewardServer server = startSdk(app, 20011L);
        LuckyCatConfig c = LuckyCatConfigManager.getInstance().getConfig();
        LuckyCatConfigManager.getInstance().init(app, new LuckyCatConfig.Builder().setAppConfig(c.getAppConfig())
                .setAccountConfig(c.getAccountConfig()).setNetworkConfig(c.getNetworkConfig()).setWebviewConfig(() -> true).build());
        WebviewPoolHelper.INSTANCE.initPool(app);
        WebView pooled = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        print("J23 pooled WebView", pooled.getClass().getSimpleName() + ", pre-created " + WebviewPoolHelper.INSTANCE.isPoolWebView(pooled));

        String page = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/page/task.html";
        LizardHelper.INSTANCE.init();
        String res = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/resource/";
        await(() -> LizardHelper.INSTANCE.interceptRequest(res + "media/coin.png") != null);
        ExtendableWebView view = new ExtendableWebView(app);
        new BaseExtension.Binder().bindExtension(view, new WebViewClientExtension());
        TemplateCache.TemplateDao dao = TemplateCache.getInstance(app).getDao();
        long now = System.currentTimeMillis();
        dao.insertAll(Arrays.asList(new TemplateData("task.html", "task_tpl", "task", page, now - 60_000),
                new TemplateData("task2.html", "task_tpl", "task", page, now + 3_600_000)));
        PreloadManager.setConfig(new PreloadManager.Config(app));
        PreloadManager preloader = PreloadManager.getInstance();
        preloader.setEnabled(true);
        AtomicReference<Object> result = new AtomicReference<>();
        new PreloadManager.Builder(page).setTag("task").setRequestInfo(new ResultCallback() {
            public void onFailure(String url) {
                result.set("failed " + url);
            }

            public void onSuccess(String url) {
                result.set("preloaded " + url.substring(url.lastIndexOf('/') + 1));
            }
        }).submit();
        print("J29 preload", await(result));
        WebResourceResponse html = view.getExtendableWebViewClient().shouldInterceptRequest(view, page);
        String text = new String(html.getData().readAllBytes());
        print("J29 page from preload cache", html.getMimeType() + ", " + text.length() + " chars, cache " + preloader.getCacheSize() + " bytes");
        java.util.regex.Matcher links = java.util.regex.Pattern.compile("(?:href|src)=\"([^\"]+)\"").matcher(text);
        while (links.find()) {
            WebResourceResponse r = view.getExtendableWebViewClient().shouldInterceptRequest(view, links.group(1));
            print("J28 offline " + links.group(1).substring(res.length()), r.getMimeType() + ", " + r.getData().readAllBytes().length
                    + " bytes, CORS " + r.getResponseHeaders().get("Access-Control-Allow-Origin"));
        }
        await(() -> dao.queryById("task_tpl").size() == 1);
        print("J29 template rows after purge", dao.queryById("task_tpl").size() + " of 2, kept " + dao.queryById("task_tpl").get(0).getRequestKey());

        File dir = new File(app.getCacheDir(), "packages");
        dir.mkdirs();
        for (String[] entries : new String[][]{{"ok.zip", "pkg/index.html", "pkg/js/app.js"}, {"bad.zip", "pkg/../../out2/evil.js"}}) {
            try {
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, entries[0])))) {
                    for (int i = 1; i < entries.length; i++) {
                        zip.putNextEntry(new ZipEntry(entries[i]));
                        zip.write(entries[i].getBytes());
                    }
                }
                ZipUtils.unzipFile(new File(dir, entries[0]), new File(dir, "out").getPath(), "pkg");
                print("J30 " + entries[0] + " unpacked", Arrays.toString(new File(dir, "out/pkg").list()));
            } catch (Exception e) {
                print("J30 " + entries[0] + " refused", e.getMessage().substring(0, e.getMessage().indexOf(',')) + ", out2 written " + new File(dir, "out2").exists());
            }
        }
        GeckoManager.INSTANCE.setGeckoConfigChecked(new GeckoConfig());
        print("J30 gecko client", GeckoManager.INSTANCE.getGeckoManager() != null);

        new RewardsWebView(app);
        ContainerManager manager = ContainerRegistry.find(RewardsWebView.BACKUP_KEY, ContainerManager.class);
        manager.getExtendableContext().register(ContainerManager.CREATE_CONTAINER, new ContainerManager.ContainerProxy() {
            @Override
            public ContainerWebView createContainer(Context context, ContainerParams params) {
                result.set("extension saw createContainer");
                return super.createContainer(context, params);
            }
        });
        RewardsWebView web = new RewardsWebView(app);
        print("J31 container", "backup manager " + RewardsWebView.backupReady + ", " + result.getAndSet(null) + ", attached "
                + (manager.createContainer(app, new ContainerParams.Builder().attach(web).build()) == web));
        server.stop();
    }

    /** J24, J25, J26, J27, J05, J08: the page screen, each bridge method called as a page calls it, the task tab. */
    void browser(Application app) {
        RewardServer server = startSdk(app, 20009L);
        String page = server.getBaseUrl() + "/luckycat/page/task";
        ActivityController<LuckyCatBrowserExposeActivity> screen = openPage(app, page + "?title=Tasks&status_bar_bg_color=F04142",
                view -> print("J24 expose listener", view.getClass().getSimpleName()));
        WebView webView = findWebView(screen.get());
        print("J24 page", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath() + ", title " + ((TextView) screen.get().findViewById(R.id.luckycat_browser_title)).getText());
        print("J25 resume", pageMessage(webView));
        HostDependencies.Companion.newInstance().setContextDepend(new IHostContextDepend() {
            public String getAppName() {
                return "Host";
            }

            public String getVersionName() {
                return "9.1";
            }

            public List<SettingItem> getSettings(List<TypedKey> keys) {
                List<SettingItem> items = new ArrayList<>();
                for (TypedKey key : keys) {
                    items.add(new SettingItem(key.getKey(), key.getType() == KeyType.BOOLEAN ? (Object) true : "host-" + key.getKey()));
                }
                return items;
            }
        }).initInstance();
        CommonManager.INSTANCE.registerCommonListener((type, data) -> print("J26 host common call", type + " " + data));
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Dialog loading = new Dialog(screen.get());
        loading.show();
        LoadingDialogManager.setDialog(loading);
        String event = "{\"eventName\":\"coins_changed\",\"timestamp\":" + System.currentTimeMillis();
        String[][] calls = {
                {"luckycatWebPageReady", "{\"is_ready\":true,\"data\":{\"fcp\":120}}"},
                {"luckycatIsLogin", "{}"},
                {"luckycatIsStepCountSupport", "{}"},
                {"luckycatCommonCall", "{\"type\":\"open_task\",\"data\":{\"task\":\"daily_read\"}}"},
                {"luckycatCommonCall", "{\"type\":\"open_task\"}"},
                {"authWechatPay", "{}"},
                {"createPageShortcut", "{}"},
                {"luckycatGetDebugInfos", "{}"},
                {"luckycatGetAppInfo", "{}"},
                {"luckycatVibrate", "{\"data\":{\"style\":\"heavy\",\"duration\":200}}"},
                {"luckycatHideLoading", "{}"},
                {"gotoAlipayDownloadPage", "{}"},
                {"x.getAppInfo", "{}"},
                {"x.getSettings", "{\"settings\":[{\"key\":\"night_mode\",\"type\":\"boolean\"},{\"key\":\"theme\",\"type\":\"string\"}]}"},
                {"x.subscribeEvent", event + "}"},
                {"x.vibrate", "{\"duration\":100}"},
                {"x.dial", "{\"phoneNumber\":\"10086\"}"}};
        for (String[] call : calls) {
            print("J26 " + call[0] + " " + call[1], callBridge(webView, call[0], call[1]));
        }
        print("J26 loading dialog after luckycatHideLoading", loading.isShowing() ? "showing" : "dismissed");
        HardwareGyroscope gyroscope = new HardwareGyroscope(new WeakReference<>(webView));
        feedSensors(screen.get(), () -> gyroscope.start(screen.get(), 50));
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        print("J27 gyroscope", pageMessage(webView));
        gyroscope.stop();
        screen.pause();
        print("J25 pause", pageMessage(webView));
        screen.resume();

        TaskTabFragment tab = (TaskTabFragment) LuckyCatManager.getInstance().getTaskTabFragment();
        tab.setTaskTabCallback(new ITaskTabCallback() {
            public void onWebViewShow() {
                print("J05 tab callback", "page shown");
            }

            public void onClose() {
                print("J05 tab callback", "close");
            }
        });
        FragmentActivity tabHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tabHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment()).commitNow();
        WebView tabView = (WebView) tab.getFragment().getView();
        print("J05 task tab", shadowOf(tabView).getLastLoadedUrl());
        shadowOf(tabView).getWebViewClient().onPageFinished(tabView, page);
        ShadowLooper.idleMainLooper();
        tab.onTabVisible();
        print("J05 tab visible", pageMessage(tabView));
        print("J26 x.publishEvent from the tab", callBridge(tabView, "x.publishEvent", event + ",\"params\":{\"coins\":5}}"));
        print("J26 the event on the page screen", pageMessage(webView));
        print("J26 x.unsubscribeEvent", callBridge(webView, "x.unsubscribeEvent", "{\"eventName\":\"coins_changed\"}"));
        print("J26 luckycatClose in the tab", callBridge(tabView, "luckycatClose", "{}") + ", tab host finishing " + tabHost.isFinishing());
        print("J26 luckycatClose", callBridge(webView, "luckycatClose", "{}") + ", finishing " + screen.get().isFinishing());

        LuckyCatManager.getInstance().openSchema(app, new SchemaModel.Builder().setUrl(page + "?from=schema").setNeedEncode(true)
                .setHideBar(true).build());
        LuckyCatBrowserExposeActivity opened = Robolectric.buildActivity(LuckyCatBrowserExposeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        print("J08 openSchema", "from=" + Uri.parse(shadowOf(findWebView(opened)).getLastLoadedUrl()).getQueryParameter("from") + ", title bar "
                + (opened.findViewById(R.id.luckycat_browser_title_bar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        opened.findViewById(R.id.luckycat_browser_back).performClick();
        print("J24 back", "finishing " + opened.isFinishing());
        server.stop();
    }

    /** Opens url as the SDK does (RewardUrlUtils.openUrl) and runs the page screen the SDK started. */
    public static ActivityController<LuckyCatBrowserExposeActivity> openPage(Application app, String url, IViewExposedListener listener) {
        RewardUrlUtils.openUrl(app, url, listener);
        return Robolectric.buildActivity(LuckyCatBrowserExposeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The page's WebView in a page screen. */
    public static WebView findWebView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.luckycat_browser_container)).getChildAt(0);
    }

    /** Sends the call a page makes through the bridge; the answer the page got, or "(no answer)". */
    public static Object callBridge(WebView webView, String func, String params) {
        String callbackId = "c" + (++callbacks);
        JsBridge.handleMessage(webView, "{\"func\":\"" + func + "\",\"params\":" + params + ",\"callbackId\":\"" + callbackId + "\"}");
        ShadowLooper.idleMainLooper();
        JSONObject message = pageMessage(webView);
        return message != null && callbackId.equals(message.optString("callbackId")) ? message.opt("data") : "(no answer)";
    }

    private static int callbacks;

    /** The last message the page's handler got (the argument of Native2JSBridge.handleMessage). */
    public static JSONObject pageMessage(WebView webView) {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        try {
            return script == null ? null : new JSONObject(script.substring(script.indexOf("handleMessage(") + 14, script.length() - 1));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the device an accelerometer and a magnetic sensor, runs listen, then reads a phone tilted towards the user. */
    public static void feedSensors(Context context, Runnable listen) {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(magnetic);
        sensors.addSensor(accelerometer);
        listen.run();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0, 22, -40}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 4.9f, 8.5f}).build());
    }

    /** J12: a logged-in user's red packet opened to the withdraw screen; no second packet; close icon and retain layer; "my" tab popup. */
    void redpacket(Application app) {
        RewardServer server = startSdk(app, 20061L);
        org.robolectric.shadows.ShadowApplication shadowApp = org.robolectric.Shadows.shadowOf(app);
        AtomicReference<Object> notShown = new AtomicReference<>();
        java.util.function.Supplier<Intent> nextStarted = () -> {
            await(() -> shadowApp.peekNextStartedActivity() != null);
            return shadowApp.getNextStartedActivity();
        };
        com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback callback = new com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback() {
            public void notShow(com.bytedance.ug.sdk.luckycat.api.redpacket.Reason reason) {
                notShown.set("notShow " + reason);
            }

            public void onShow() {
                print("J12 callback", "onShow");
            }

            public void onDismiss() {
                print("J12 callback", "onDismiss");
            }

            public void onOkClick() {
                print("J12 callback", "onOkClick");
            }

            public void onCloseClick() {
                print("J12 callback", "onCloseClick");
            }

            public void onEnd(com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus status, Map<String, String> params) {
                print("J12 callback", "onEnd " + status);
            }
        };
        // Robolectric's player plays what it is told about: the show sound (a silent asset) lasts 260 ms
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(260, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowApp.clearNextStartedActivities();
        com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager.INSTANCE.tryShowRedPacket(host, callback);
        Activity packet = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity.class, nextStarted.get()).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        java.util.function.IntFunction<CharSequence> text = id -> ((android.widget.TextView) packet.findViewById(id)).getText();
        print("J12 red packet", text.apply(com.byted.rewards.R.id.dialog_redpacket_title) + " [" + text.apply(com.byted.rewards.R.id.pangrowth_dialog_tag) + "] "
                + text.apply(com.byted.rewards.R.id.pangrowth_dialog_redpacket_money_text1) + text.apply(com.byted.rewards.R.id.pangrowth_dialog_redpacket_money_text_dot)
                + text.apply(com.byted.rewards.R.id.pangrowth_dialog_redpacket_money_text2) + text.apply(com.byted.rewards.R.id.pangrowth_dialog_redpacket_money_unit));
        packet.findViewById(com.byted.rewards.R.id.fl_pangrowth_luckycat_open).performClick();
        Activity withdraw = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity.class, nextStarted.get()).setup().get();
        print("J12 withdraw screen", ((android.widget.TextView) withdraw.findViewById(com.byted.rewards.R.id.pangrowth_dialog_withdraw_money_text)).getText() + "元, "
                + ((android.widget.TextView) withdraw.findViewById(com.byted.rewards.R.id.withdraw_channel_hint)).getText() + ", red packet closed " + packet.isFinishing());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        AtomicReference<Object> result = new AtomicReference<>();
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        print("J12 cash balance on server", ((JSONObject) await(result)).optInt("rmb") + " fen, withdraw screen closed " + withdraw.isFinishing());
        com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager.INSTANCE.tryShowRedPacket(host, callback);
        print("J12 second try", await(notShown) + ", dialog started " + (shadowApp.peekNextStartedActivity() != null));
        server.stop();

        server = startSdk(app, 20062L);
        com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager.INSTANCE.tryShowRedPacket(host, callback);
        Activity second = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity.class, nextStarted.get()).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        second.findViewById(com.byted.rewards.R.id.pangrowth_dialog_redpacket_close).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.view.View retain = second.findViewById(com.byted.rewards.R.id.retain_dialog);
        print("J12 retain layer", "shown " + (retain.getVisibility() == android.view.View.VISIBLE) + ", "
                + ((android.widget.TextView) second.findViewById(com.byted.rewards.R.id.pangrowth_tv_retain_tag)).getText());
        second.findViewById(com.byted.rewards.R.id.pangrowth_abandon_tv).performClick();
        print("J12 abandoned", "red packet closed " + second.isFinishing());

        TaskExecutor.execute(new com.tt.ug.reward.game.RedPacketPopUpTask(new com.tt.ug.reward.game.RedPacketPopUpTask.RedPacketPopUpCallback() {
            public void onFailed(int errCode, String msg) {
                result.set("failed " + errCode + " " + msg);
            }

            public void onSuccess(com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo info) {
                result.set(info);
            }
        }));
        com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo info = (com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo) await(result);
        new com.tt.ug.reward.game.PopUpInfoDialogHelper(host, info, new com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog() {
            public void initDialog(com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo model, IPopUpInfoDialogCallback cb) {
                result.set(cb);
            }

            public void show() {
                print("J12 my-tab popup shown", info.redirectUrl);
                ((IPopUpInfoDialogCallback) result.get()).onOkClick(false);
            }

            public void dismiss() {
                print("J12 my-tab popup", "dismissed");
            }
        }).show();
        Intent page = nextStarted.get();
        print("J12 my-tab popup OK opens", page.getComponent().getShortClassName() + " " + page.getData());
        server.stop();
    }

    /** J15 common request, J16 custom tasks, J17 entrances, J18 listeners and info, J19 local push, J37 dialogs. */
    void tasks(Application app) {
        RewardServer server = startSdk(app, 20006L); // bucketed by the sign-in server to sign in at once
        AtomicReference<Object> result = new AtomicReference<>();
        for (String type : new String[]{"wallet", "read_article"}) {
            com.bytedance.ug.sdk.luckycat.api.manager.CommonManager.INSTANCE.requestCommon(type, new JSONObject(Collections.singletonMap("article_id", "a7")),
                    new com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback() {
                        public void onSuccess(JSONObject data) {
                            result.set(data);
                        }

                        public void onError(int code, String msg) {
                            result.set("failed " + code + " " + msg);
                        }
                    });
            print("J15 requestCommon " + type, await(result));
        }
        com.bytedance.ug.sdk.luckycat.api.manager.CommonManager.INSTANCE.registerCommonListener((type, data) -> result.set(type + " " + data));
        com.bytedance.ug.sdk.luckycat.api.manager.CommonManager.INSTANCE.onCommonCall("page_event", new JSONObject(Collections.singletonMap("step", 1)));
        print("J15 common call to the host", result.getAndSet(null));
        com.bytedance.ug.sdk.luckycat.api.manager.CommonManager.INSTANCE.unregisterCommonListener();
        com.bytedance.ug.sdk.luckycat.api.manager.CommonManager.INSTANCE.onCommonCall("page_event", new JSONObject());
        print("J15 after unregister", "host told " + result.get());

        com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra extra = new com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra(0, 0, 0, "");
        for (int i = 1; i <= 2; i++) {
            List<String> results = new ArrayList<>();
            com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager.INSTANCE.updateOneTimeTaskDone("watch_live", false,
                    r -> results.add(r.getSuccess() ? "done, " + r.getRewardAmount() + " " + r.getRewardType() + " auto " + r.getAutoReward()
                            + (r.getReward() == null ? "" : ", reward " + r.getReward().getRewardAmount()) : "failed " + r.getCode() + " " + r.getMsg()), 1, extra);
            await(() -> !results.isEmpty() && (results.get(0).startsWith("failed") || results.size() == 2));
            print("J16 one-time task update " + i, results);
        }
        for (int i = 1; i <= 4; i++) {
            com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager.INSTANCE.updateMultiTimeTask("watch_video", false, 30,
                    r -> result.compareAndSet(null, r.getSuccess() ? "+" + r.getRewardAmount() + " " + r.getRewardType() : "failed " + r.getCode() + " " + r.getMsg()), extra);
            Object update = await(result);
            com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager.INSTANCE.getMultiTimeTaskProgress("watch_video",
                    new com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback() {
                        public void onSuccess(com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress p) {
                            result.set(p.getCountDone() + "/" + p.getTotalStepCount() + " steps, done " + p.isTaskDone());
                        }

                        public void onFailed(int code, String msg) {
                            result.set("failed " + code);
                        }
                    });
            print("J16 multi-time task +30", update + "; " + await(result));
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String key : new String[]{"sign_in", "treasure", "meal", "crosszone_zlink_video"}) {
            View entrance = com.bytedance.ug.sdk.luckycat.impl.view.TaskEntranceFactory.INSTANCE.create(activity, key).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entrance);
            settle();
            TextView label = entrance.findViewById(R.id.tv_task_entrance);
            String before = label == null ? "" : " '" + label.getText() + "'";
            Dialog dialog = ShadowDialog.getLatestDialog();
            org.robolectric.shadows.ShadowToast.reset();
            entrance.findViewById(R.id.container).performClick();
            settle();
            Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            print("J17 entrance " + key, entrance.getClass().getSimpleName() + before + ", clicked: "
                    + (label == null ? "" : "'" + label.getText() + "' ") + "toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + (ShadowDialog.getLatestDialog() != dialog ? ", " + describe(ShadowDialog.getLatestDialog()) : "")
                    + (opened == null ? "" : ", opened " + page(opened)));
        }
        try {
            com.bytedance.ug.sdk.luckycat.impl.view.TaskEntranceFactory.INSTANCE.create(activity, "lottery");
        } catch (Exception e) {
            print("J17 entrance lottery", e.getMessage());
        }

        List<String> rewards = new ArrayList<>();
        com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener listener = new com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener() {
            public void onRewardResult(int value, JSONObject bizExtra) {
                rewards.add("reward " + value);
            }

            public void onRewardError(int code, String msg) {
                rewards.add("error " + code);
            }
        };
        LuckyCatManager.getInstance().registerTaskRewardListener(listener);
        for (int i = 0; i < 2; i++) {
            CommonAdLoader.INSTANCE.startExcitingVideoAdTask(activity, new CommonAdLoader.ExcitingVideoAdRequest("945000001", new JSONObject(),
                    "task"), "excitation_ad", null, false, new AdRequestCallback() {
                public void onRewardSuccess(boolean isAwardAgain) {
                }

                public void onRewardFail(int code, String msg, int sdkCode) {
                    result.set("failed " + code);
                }

                public void onRewardDispatched(boolean isAwardAgain) {
                    result.set("dispatched");
                }

                public void onRewardDispatchFail(boolean isAwardAgain) {
                    result.set("dispatch failed");
                }
            });
            Object video = await(result);
            settle();
            print("J18 reward video " + (i == 0 ? "with" : "after unregistering") + " the task reward listener", video + ", listener got " + rewards);
            LuckyCatManager.getInstance().unregisterTaskRewardListener(listener);
        }
        LuckyCatManager.getInstance().queryNoticeInfo(new com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback() {
            public void onSuccess(JSONObject notice) {
                result.set(notice);
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        });
        print("J18 queryNoticeInfo", await(result));
        for (String key : new String[]{"excitation_ad", "excitation_ad", "no_such_task"}) {
            com.tt.rewards.game.TaskRitStore.INSTANCE.fetchRitId(key, new com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback() {
                public void onSuccess(String rit) {
                    result.set("rit " + rit);
                }

                public void onFailed(int code, String msg) {
                    result.set("failed " + code + " " + msg);
                }
            });
            print("J18 TaskRitStore.fetchRitId " + key, await(result));
        }

        List<String> push = new ArrayList<>();
        com.tt.ug.reward.game.LocalPushManager.INSTANCE.tryShowPush(activity, new com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback() {
            public void onShow(com.bytedance.ug.sdk.luckycat.api.push.PushModel model) {
                push.add("shown " + model.getTitle() + ": " + model.getContent());
            }

            public void onClick() {
                push.add("clicked");
            }

            public void onEnd(com.bytedance.ug.sdk.luckycat.api.push.EndStatus status) {
                push.add("end " + status);
            }
        });
        View banner = com.tt.ug.reward.game.LocalPushManager.INSTANCE.getView();
        ShadowLooper.idleMainLooper();
        print("J19 push shown", push + ", banner attached " + banner.isAttachedToWindow());
        long now = android.os.SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 60, 40, 0));
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, 62, 41, 0));
        ShadowLooper.idleMainLooper();
        print("J19 push tapped", push + ", opened " + page(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity())
                + ", banner attached " + banner.isAttachedToWindow());
        com.tt.ug.reward.game.LocalPushManager.INSTANCE.tryShowPush(activity, null);
        banner = com.tt.ug.reward.game.LocalPushManager.INSTANCE.getView();
        ShadowLooper.idleMainLooper();
        boolean shown = banner.isAttachedToWindow();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        print("J19 push left alone", "attached " + shown + ", after 5s " + banner.isAttachedToWindow());

        for (String code : new String[]{"A1B2C3", ""}) {
            TaskExecutor.execute(new com.tt.ug.reward.game.InviteCodeUploadTask(code, new com.bytedance.ug.sdk.luckycat.api.callback.IUploadInviteCodeCallback() {
                public void onSuccess(com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel model) {
                    result.set(model);
                }

                public void onFailed(int errCode, String errMsg) {
                    result.set("failed " + errCode + " " + errMsg);
                }
            }));
            Object answer = await(result);
            if (answer instanceof com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel) {
                HostDialog dialog = new HostDialog();
                new com.tt.ug.reward.game.InviteCodeDialogHelper(activity, (com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel) answer, dialog).show();
                dialog.invite.onOkClick(false);
                answer = "dialog " + dialog.events + " '" + ((com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel) answer).getTitle()
                        + "', opened " + page(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
            }
            print("J37 invite code '" + code + "'", answer);
        }
        TaskExecutor.execute(new com.tt.ug.reward.game.ProfitRemindTask(new com.tt.ug.reward.game.ProfitRemindTask.ProfitRemindCallback() {
            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }

            public void onSuccess(com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel model) {
                result.set(model);
            }
        }));
        com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel profit = (com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel) await(result);
        HostDialog dialog = new HostDialog();
        new com.tt.ug.reward.game.ProfitRemindDialogHelper(activity, profit, dialog).show();
        dialog.profit.onCloseClick();
        print("J37 profit remind", "friend page ?" + android.net.Uri.parse(profit.getFriendUrl()).getQuery() + ", dialog " + dialog.events + " (closed)");
        com.telrevo.game.LoadingDialog loading = new com.telrevo.game.LoadingDialog("加载中", activity);
        loading.show();
        loading.onBackPressed();
        print("J37 loading dialog", "'" + text(loading, R.id.luckycat_loading_tv) + "' showing " + loading.isShowing() + " after back; spinner "
                + ((android.widget.ProgressBar) loading.findViewById(R.id.luckycat_loading_progressbar)).getIndeterminateDrawable().getClass().getSimpleName());
        loading.dismiss();
        server.stop();
    }

    /** The page an intent opens: its path and first query parameter. */
    static String page(Intent intent) {
        android.net.Uri uri = intent.getData();
        return uri.getPath() + "?" + uri.getQuery().split("&")[0];
    }

    /** Runs the main looper for a while: the entrances' requests answer there. */
    static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The host's own invite-code and profit-remind dialogs: they record what the SDK does with them. */
    static class HostDialog implements com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog, com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog {
        final List<String> events = new ArrayList<>();
        com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog.IInviteCodeDialogCallback invite;
        com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog.IProfitRemindDialogCallback profit;

        public void initDialog(com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel model, IInviteCodeDialogCallback callback) {
            invite = callback;
            events.add("init");
        }

        public void initDialog(com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel model, IProfitRemindDialogCallback callback) {
            profit = callback;
            events.add("init");
        }

        public void show() {
            events.add("show");
        }

        public void dismiss() {
            events.add("dismiss");
        }
    }

    /** J04 float pendant, J13 typed pendants (the timer one run to its end), J14 wallet, against the server stand-in. */
    void pendants(Application app) throws Exception {
        RewardServer server = SdkStart.start(app, 7007L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // RedPackageSDK.createPendantView past its gate (the service class joins the build in issue 15): an erz for the task
        com.tt.ug.le.game.erz floatPendant = new com.tt.ug.le.game.erz(host);
        floatPendant.b("article");
        host.addContentView(floatPendant, new android.view.ViewGroup.LayoutParams(160, 160));
        await(com.tt.rewards.game.FloatPendantProvider.getInstance()::isReady);
        android.widget.TextView floatView = (android.widget.TextView) floatPendant.getChildAt(0);
        print("J04 float pendant", floatPendant.getClass().getSimpleName() + " showing " + floatView.getText() + "; article "
                + com.tt.rewards.game.FloatPendantFacade.getArticleNotifyDuration() + "s, video "
                + com.tt.rewards.game.FloatPendantFacade.getVideoNotifyDuration() + "s");
        for (int seconds : new int[]{8, 14}) {
            com.tt.rewards.game.FloatPendantFacade.start("article");
            ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
            com.tt.rewards.game.FloatPendantFacade.stop("article");
            print("J04 started, " + seconds + "s, stopped", "remaining " + com.tt.rewards.game.FloatPendantFacade.getPendantCount()
                    + "s of " + com.tt.rewards.game.FloatPendantFacade.getPendantTotal() + "s, task done "
                    + com.tt.rewards.game.FloatPendantFacade.isTaskDone() + ", pendant shows " + floatView.getText());
        }

        await(() -> server.user("uid:7007").state.optInt("gold") > 0);
        print("J04 task done reported", "server granted " + server.user("uid:7007").state.optInt("gold") + " gold");

        com.bytedance.ug.sdk.luckycat.api.service.IWalletService wallet =
                ServiceManager.getInstance().getService(com.bytedance.ug.sdk.luckycat.api.service.IWalletService.class);
        AtomicReference<Object> result = new AtomicReference<>();
        com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener listener =
                data -> result.set("listener told cash " + data.getCashBalance() + ", gold " + data.getScoreBalance());
        wallet.registerWalletChangeListener(listener);
        wallet.createWalletPendant(new com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig(host, 120),
                pendantCallback(result));
        com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView walletPendant =
                (com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView) await(result);
        host.addContentView(walletPendant.getView(), new android.view.ViewGroup.LayoutParams(300, 120));
        print("J13 wallet pendant", ((android.widget.TextView) walletPendant.getView()).getText());

        com.tt.ug.le.game.fld.a.a(new com.tt.ug.le.game.fow<com.tt.rewards.game.ShortPlayPendantModel>() {
            public void a(com.tt.rewards.game.ShortPlayPendantModel model) {
                result.set(model);
            }

            public void a(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        });
        com.tt.rewards.game.ShortPlayPendantModel model = (com.tt.rewards.game.ShortPlayPendantModel) await(result);
        com.tt.rewards.game.ShortPlayTimerPendantView timer = new com.tt.rewards.game.ShortPlayTimerPendantView(host);
        timer.setModel(model);
        timer.setTimerCompletionCallback((data, code, msg) ->
                com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity.a.a(host, model));
        host.addContentView(timer, new android.view.ViewGroup.LayoutParams(200, 240));
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        print("J13 timer pendant", model + ", started " + timer.start());
        ShadowLooper.idleMainLooper(model.getVideoViewingDuration() + 1, java.util.concurrent.TimeUnit.SECONDS);
        Activity packet = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        print("J13 timer ran out", "red packet shows " + ((android.widget.TextView) packet.findViewById(com.byted.rewards.R.id.timer_red_packet_amount)).getText());
        packet.findViewById(com.byted.rewards.R.id.timer_red_packet_open).performClick();
        Activity resultScreen = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketResultActivity.class,
                org.robolectric.Shadows.shadowOf(packet).getNextStartedActivity()).setup().get();
        await(() -> resultScreen.findViewById(com.byted.rewards.R.id.red_packet_result).getVisibility() == android.view.View.VISIBLE);
        print("J13 result screen", "amount " + ((android.widget.TextView) resultScreen.findViewById(com.byted.rewards.R.id.text_view_real_amount)).getText()
                + ", timer pendant now " + ((android.widget.TextView) timer.findViewById(com.byted.rewards.R.id.textview_view_duration)).getText());
        result.set(null);
        resultScreen.findViewById(com.byted.rewards.R.id.open_red_packet).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        print("J13 reward taken", result.getAndSet(null) + "; result screen closed " + resultScreen.isFinishing()
                + "; wallet pendant " + ((android.widget.TextView) walletPendant.getView()).getText().toString().replace('\n', ' '));

        SettingsManager.INSTANCE.updateSettings(new JSONObject().put("task_data", new JSONObject()
                .put("daily_read", new JSONObject().put("icon_url", server.getBaseUrl() + "/icons/daily_read.png"))));
        com.tt.ug.reward.game.PendantLauncher.INSTANCE.loadSigninPendant(host, pendantCallback(result));
        showPendant(host, "J13 sign-in pendant", ((com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView) await(result)).getView());
        com.tt.ug.reward.game.PendantLauncher.INSTANCE.loadTreasureBoxPendant(host, pendantCallback(result));
        showPendant(host, "J13 treasure box pendant", ((com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView) await(result)).getView());
        com.tt.ug.reward.game.PendantLauncher.INSTANCE.loadAppPendant(host, "daily_read", pendantCallback(result));
        showPendant(host, "J13 app pendant", ((com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView) await(result)).getView());
        com.tt.ug.reward.game.PendantLauncher.INSTANCE.loadMealPendant(host, pendantCallback(result));
        com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView meal = (com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView) await(result);
        showPendant(host, "J13 meal pendant", meal.getView());
        meal.registerEventListener((event, params) -> result.set("event " + event));
        meal.getView().performClick();
        print("J13 meal pendant clicked", await(result) + ", shows " + ((android.widget.TextView) meal.getView()).getText());

        wallet.unregisterWalletChangeListener(listener);
        wallet.queryWallet(new com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback() {
            public void onSuccess(com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData data) {
                result.set("cash " + data.getCashBalance() + " cents, gold " + data.getScoreBalance()
                        + ", last reward " + data.getRewardAmount() + " (type " + data.getRewardType() + ")");
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        });
        print("J14 wallet query", await(result));
        server.stop();
    }

    public static <T> com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback<T> pendantCallback(AtomicReference<Object> result) {
        return new com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback<T>() {
            public void onSuccess(T view) {
                result.set(view);
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        };
    }

    private static void showPendant(Activity host, String job, android.view.View view) {
        host.addContentView(view, new android.view.ViewGroup.LayoutParams(120, 120));
        ShadowLooper.idleMainLooper();
        print(job, view.getClass().getSimpleName() + (view instanceof android.widget.TextView ? " '" + ((android.widget.TextView) view).getText() + "'" : "")
                + ", shown " + view.isShown());
    }

    /** J20 WeChat token handed in, refreshed and cleared; J21 withdraws with the privacy notice answered, WeChat missing and present. */
    void wechat(Application app) throws Exception {
        RewardServer server = SdkStart.start(app, 20021L);
        AtomicReference<Object> result = new AtomicReference<>();
        com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth wxAuth = com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth.getInstance(app);
        print("J20 WeChat registered from settings", "app id " + wxAuth.getAppId() + ", installed " + wxAuth.isWxInstalled());
        com.tt.ug.reward.game.BusEventListener listener = new com.tt.ug.reward.game.BusEventListener() {
            public void onBusEvent(com.tt.ug.reward.game.BaseResult event) {
                result.set(event);
            }
        };
        com.tt.ug.reward.game.BusEventManager.getInstance().register(listener);
        wxAuth.transmitTokenToSDK("host-at-1", "host-rt-1", "host-openid");
        com.tt.ug.reward.game.TokenRefreshEvent event = (com.tt.ug.reward.game.TokenRefreshEvent) await(result);
        com.tt.ug.reward.game.BusEventManager.getInstance().unregister(listener);
        com.tt.ug.le.game.frn store = com.tt.ug.le.game.frn.a.a(app);
        print("J20 token handed in", "refreshed " + event.isRefreshSuccess() + ", stored " + store.getAccessToken() + " for "
                + store.getOpenId() + ", valid " + com.tt.ug.le.game.WXTokenManager.isAccessTokenValid());
        store.e();
        print("J20 token cache cleared", "token " + store.getAccessToken() + ", valid " + com.tt.ug.le.game.WXTokenManager.isAccessTokenValid());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        print("J21 withdraw, privacy disagreed", await(com.tt.ug.le.game.WithdrawManager2Test.withdraw(page, 30, false, null)));
        print("J21 withdraw, privacy agreed", await(com.tt.ug.le.game.WithdrawManager2Test.withdraw(page, 30, true, null)) + " (WeChat not installed)");
        TaskExecutor.execute(new GetRewardTask("/first_withdraw", null, rewardCallback(result)));
        print("J21 balance earned", ((JSONObject) await(result)).getInt("balance") + " fen");
        com.tt.ug.le.game.WithdrawManager2Test.installWechat(app);
        print("J21 withdraw with WeChat installed, privacy agreed, WeChat auth code from the host",
                await(com.tt.ug.le.game.WithdrawManager2Test.withdraw(page, 30, true, "host-code-1")) + ", token now " + store.getAccessToken());
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        print("J21 balance after", ((JSONObject) await(result)).getInt("rmb") + " fen");
        WebView bridgePage = findWebView(openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
        print("J20 page's authWechatPay, from the token store", callBridge(bridgePage, "authWechatPay", "{}"));
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity.Companion.startActivity(app, 30,
                com.tt.ug.le.game.WithDrawApi.WithdrawType.WX);
        Activity shown = Robolectric.buildActivity(com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        print("J21 withdraw result screen", ((android.widget.TextView) shown.findViewById(com.byted.rewards.R.id.pangrowth_dialog_withdraw_money_text)).getText()
                + "元, " + ((android.widget.TextView) shown.findViewById(com.byted.rewards.R.id.withdraw_channel_hint)).getText());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        print("J21 withdraw result screen after 3 s", "closed " + shown.isFinishing());
        server.stop();
    }
}
