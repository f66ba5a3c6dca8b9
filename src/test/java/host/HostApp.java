package host;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.net.Uri;
import android.view.View;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.tt.rewards.game.HardwareGyroscope;
import com.tt.ug.reward.game.HostDependencies;
import com.tt.ug.reward.game.KeyType;
import com.tt.ug.reward.game.LoadingDialogManager;
import com.tt.ug.reward.game.RewardUrlUtils;
import com.tt.ug.reward.game.SettingItem;
import com.tt.ug.reward.game.TaskTabFragment;
import com.tt.ug.reward.game.TypedKey;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;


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
        browser(app);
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
