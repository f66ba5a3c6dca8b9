/*
 * Drives the reward SDK end to end under Robolectric as a host app would, printing a "[host] job:
 * result" line per step instead of asserting. run() calls the job groups in a fixed order; several
 * groups first call start(), which starts the SDK for a new user id and replaces the shared server
 * and service fields, while render() and system() reuse what the group before them left. SDK
 * callbacks write into the single static result reference and the following await reads it, so
 * each step waits for its own answer before the next call reuses the slot. Small helpers create
 * pendants, pick up activities the SDK starts, run the main looper, and provide the host's own
 * dialogs and HTTP stack.
 */
package host;

import android.os.Bundle;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.bytedance.ug.sdk.luckycat.impl.LuckyCatServiceImpl;
import static host.HostHelpers.await;
import static host.HostHelpers.callBridge;
import static host.HostHelpers.describe;
import static host.HostHelpers.feedSensors;
import static host.HostHelpers.findWebView;
import static host.HostHelpers.goRewardCallback;
import static host.HostHelpers.into;
import static host.HostHelpers.join;
import static host.HostHelpers.listener;
import static host.HostHelpers.networkCallback;
import static host.HostHelpers.openPage;
import static host.HostHelpers.pageMessage;
import static host.HostHelpers.rewardCallback;
import static host.HostHelpers.screenCallback;
import static host.HostHelpers.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.apk.util.ApkSigningBlock;
import app.apk.util.ApkSigningBlockTest;
import app.apk.util.Bridge;
import app.system.DeviceIdProvider;
import app.system.Dispatcher;
import app.system.WifiScanner;
import com.android.providers.calendar.CalendarProvider;
import com.byted.rewards.R;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend;
import com.bytedance.ies.xbridge.system.activity.GetPermissionActivity;
import com.bytedance.pangle.ComponentManager;
import com.bytedance.pangolin.game.PangrowthGameSDK;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.pangrowth.reward.helper.AdclogHelper;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatInnerService;
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetUserInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IUploadInviteCodeCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;
import com.bytedance.ug.sdk.luckycat.api.model.ProfitRemindModel;
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.model.UserInfoModel;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.AppPendantConfig;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.push.PushModel;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.luckycat.api.view.IProfitRemindDialog;
import com.bytedance.ug.sdk.luckycat.impl.ad.IBannerAdCallback;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketResultActivity;
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity;
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXAuth;
import com.telrevo.game.LoadingDialog;
import com.tt.rewards.game.AlwaysEnabledChecker;
import com.tt.rewards.game.BaseExtension;
import com.tt.rewards.game.ExtendableWebView;
import com.tt.rewards.game.FloatPendantFacade;
import com.tt.rewards.game.FloatPendantProvider;
import com.tt.rewards.game.GeckoManager;
import com.tt.rewards.game.ShortPlayTimerPendantView;
import com.tt.rewards.game.TaskRitStore;
import com.tt.rewards.game.WebViewClientExtension;
import com.tt.rewards.game.WebviewPoolHelper;
import com.tt.ug.le.game.InnerVideoView;
import com.tt.ug.le.game.TaskExecutor;
import com.tt.ug.le.game.VideoPlayCallback;
import com.tt.ug.le.game.WXTokenManager;
import com.tt.ug.le.game.WithDrawApi;
import com.tt.ug.le.game.WithdrawManager2Test;
import com.tt.ug.le.game.erx;
import com.tt.ug.le.game.WXTokenStore;
import com.tt.ug.reward.game.AccountBindingManager;
import com.tt.ug.reward.game.AdRequestCallback;
import com.tt.ug.reward.game.ApmHelper;
import com.tt.ug.reward.game.BasePlugin;
import com.tt.ug.reward.game.BindingListener;
import com.tt.ug.reward.game.BusEventListener;
import com.tt.ug.reward.game.BusEventManager;
import com.tt.ug.reward.game.CalendarReminderHelper;
import com.tt.ug.reward.game.CommonAdLoader;
import com.tt.ug.reward.game.ContainerManager;
import com.tt.ug.reward.game.ContainerParams;
import com.tt.ug.reward.game.ContainerRegistry;
import com.tt.ug.reward.game.ContainerWebView;
import com.tt.ug.reward.game.DataProvider;
import com.tt.ug.reward.game.DefaultVideoControllerFactory;
import com.tt.ug.reward.game.DpSdkStatus;
import com.tt.ug.reward.game.FetchDataTask;
import com.tt.ug.reward.game.GameLauncher;
import com.tt.ug.reward.game.GetRewardTask;
import com.tt.ug.reward.game.GetUserInfoTask;
import com.tt.ug.reward.game.HeaderHelper;
import com.tt.ug.reward.game.HostDependencies;
import com.tt.ug.reward.game.HttpMethod;
import com.tt.ug.reward.game.InviteCodeDialogHelper;
import com.tt.ug.reward.game.InviteCodeUploadTask;
import com.tt.ug.reward.game.KeyType;
import com.tt.ug.reward.game.LizardHelper;
import com.tt.ug.reward.game.LoadingDialogManager;
import com.tt.ug.reward.game.LocalPushManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.NativeRenderController;
import com.tt.ug.reward.game.NativeRenderPluginFactory;
import com.tt.ug.reward.game.NativeRenderView;
import com.tt.ug.reward.game.NetResponse2;
import com.tt.ug.reward.game.NetResult;
import com.tt.ug.reward.game.NetworkRequestBuilder;
import com.tt.ug.reward.game.NetworkRequestTask;
import com.tt.ug.reward.game.PageInfoTask;
import com.tt.ug.reward.game.PedometerConfig;
import com.tt.ug.reward.game.PedometerHelper;
import com.tt.ug.reward.game.PermissionConstants;
import com.tt.ug.reward.game.PopUpInfoDialogHelper;
import com.tt.ug.reward.game.PreloadManager;
import com.tt.ug.reward.game.ProfitRemindDialogHelper;
import com.tt.ug.reward.game.ProfitRemindTask;
import com.tt.ug.reward.game.RadicalSigninDialog;
import com.tt.ug.reward.game.SigninDoneDialog;
import com.tt.ug.reward.game.RedPacketPopUpTask;
import com.tt.ug.reward.game.ResultCallback;
import com.tt.ug.reward.game.RewardAccountManager;
import com.tt.ug.reward.game.RewardsWebView;
import com.tt.ug.reward.game.RitRewardInfo;
import com.tt.ug.reward.game.RitRewardTask;
import com.tt.ug.reward.game.SettingItem;
import com.tt.ug.reward.game.SettingsManager;
import com.tt.ug.reward.game.SystemPedometer;
import com.tt.ug.reward.game.TaskTabFragment;
import com.tt.ug.reward.game.TemplateCache;
import com.tt.ug.reward.game.TemplateData;
import com.tt.ug.reward.game.TokenRefreshEvent;
import com.tt.ug.reward.game.TypedKey;
import com.tt.ug.reward.game.VideoController2;
import com.tt.ug.reward.game.VideoEvent;
import com.tt.ug.reward.game.VideoModel;
import com.tt.ug.reward.game.VideoPlayer;
import com.tt.ug.reward.game.WebXGlobal;
import com.tt.ug.reward.game.ZipUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import rewardserver.RewardServer;

/**
 * The host app's part: Robolectric starts the plug-in from the manifest, then this class starts the SDK as the host
 * does (SdkStart: RedPackageSDK.init, then the host's account) and drives the jobs, the service's through
 * RedPackageSDK and the ILuckyCatService the init put into ServiceManager, printing what each returns. Run by the
 * README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    /** What the SDK last answered the host (its callbacks put it here). */
    private static final AtomicReference<Object> result = new AtomicReference<>();
    private Application app;
    private RewardServer server;
    private ILuckyCatService service;
    private IRedCallback redCallback;

    /**
     * The order matters: init() applies and logs in accounts first, and the groups after it depend
     * on the SDK state, server and user that the previous start() left.
     */
    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        print("J01 plug-in start", app.getClass().getName() + " attached");
        // The activity stubs ComponentManager maps are printed one per line, as the key followed
        // by the value it maps to.
        for (Map.Entry<String, String> e : ComponentManager.getActivityStubs().entrySet()) {
            print("J01 activity", e.getKey() + " -> " + e.getValue());
        }
        init();
        foundation();
        device();
        system();
        render();
        signin();
        webinfra();
        browser();
        redpacket();
        tasks();
        pendants();
        wechat();
        server.stop();
    }

    /** Starts the server stand-in and the SDK as the host does, for user uid; the service the init put into ServiceManager. */
    private void start(long uid) {
        // Both fields are reassigned, so every later call in the group goes to the server and
        // service started for this uid.
        server = SdkStart.start(app, uid);
        service = SdkStart.service();
    }

    static void print(String job, Object result) {
        // The "[host]" prefix lets the run's output be read job by job among Robolectric's own
        // logging.
        System.out.println("[host] " + job + ": " + result);
    }

    /** The user's data on the server (FetchDataTask, J38), as the SDK reads it. */
    private static JSONObject fetchData() {
        // Runs FetchDataTask on TaskExecutor and returns the JSON its callback put in result;
        // groups use it to read the server's gold, rmb and bound fields after an action.
        TaskExecutor.execute(new FetchDataTask(networkCallback(result)));
        return (JSONObject) await(result);
    }

    /** J02 init, J03 accounts and login, J06 red dot, J07 DP flags, J40 logs: RedPackageSDK as the host calls it. */
    void init() {
        // uid 0 starts the SDK before any account is applied.
        start(0);
        // The == check shows whether ServiceManager registered the same object for
        // LuckyCatInnerService as for the service SdkStart returned.
        print("J02 init", "result true; server " + LuckyCatConfigManager.getInstance().getHost() + ", did " + AppLogProxy.getDid()
                + ", service " + service.getClass().getSimpleName() + " (the same as LuckyCatInnerService: "
                + (ServiceManager.getInstance().getService(LuckyCatInnerService.class) == service) + "), gate " + DpSdkStatus.getLuckyCatStatus());
        // Three accounts in turn: logged in as a new user 7001, logged in as an existing user
        // 7002, then logged out with uid 0; each print shows the login flag and uid after
        // applyAccount replaces the previous account.
        for (PangrowthAccount account : new PangrowthAccount[]{new PangrowthAccount(true, 7001, true),
                new PangrowthAccount(true, 7002, false), new PangrowthAccount(false, 0, true)}) {
            RedPackageSDK.applyAccount(account);
            print("J03 applyAccount " + account.getUserId(), "logged in " + RewardAccountManager.INSTANCE.isLoggedIn()
                    + ", uid " + LuckyCatConfigManager.getInstance().getUserId() + ", new user " + account.isNewUser());
        }
        // The refresh is followed by a read of the current account's new-user flag, to show what
        // the second argument changed.
        RedPackageSDK.onAccountRefresh(false, true);
        print("J03 onAccountRefresh(false, true)", "new user " + RewardAccountManager.INSTANCE.getAccount().isNewUser());
        // The login callback writes into result; SdkStart.lastLogin holds what the host's own
        // login was asked with, including the from=host map.
        RedPackageSDK.login(app, Collections.singletonMap("from", "host"), into(IRedLoginCallback.class, result));
        print("J03 login", await(result) + ", host asked with " + SdkStart.lastLogin.get());
        // A method reference, so red-dot data goes straight into result for the await below.
        ILuckyCatRedDotConfig redDot = result::set;
        RedPackageSDK.registerRedDotListener(redDot);
        service.startRedDot();
        print("J06 red dot", await(result));
        RedPackageSDK.unregisterRedDotListener(redDot);
        JSONObject last = service.getRedDotData();
        service.startRedDot();
        // With the listener gone, result can't signal the refresh, so the wait instead polls until
        // getRedDotData returns a different object from the one kept before.
        await(() -> service.getRedDotData() != last);
        // result.get() still holds the listener's last value, so the print shows whether the
        // unregistered listener was told again.
        print("J06 after unregister", "listener told " + result.get() + ", data " + service.getRedDotData());
        print("J07 inner DP inited", RedPackageSDK.getIsPangrowthInitInnerDp());
        // The inner DP flag is printed before and after setInnerDpInitSuccess(false), to show
        // whether the setter changes what getIsPangrowthInitInnerDp returns.
        RedPackageSDK.setInnerDpInitSuccess(false);
        RedPackageSDK.setInitEmpower(true);
        print("J07 after setInnerDpInitSuccess(false)", RedPackageSDK.getIsPangrowthInitInnerDp());
        // Prints the log file path and byte length, and whether APM has a crash monitor set up.
        print("J40 logs", AdclogHelper.getLogFile() + " " + AdclogHelper.getLogFile().length() + " bytes, APM crash monitor "
                + (ApmHelper.INSTANCE.getMonitorCrash() != null));
    }

    /** J22 settings (the server's and the host's) and J38 network tasks against the reward-server stand-in. */
    void foundation() throws Exception {
        // Starts the SDK for user 20001, so the settings and tasks below are answered by the
        // server for that user.
        start(20001L);
        print("J22 settings", "dialog countdown " + SettingsManager.INSTANCE.getDialogCloseCountDown()
                + "s type " + SettingsManager.INSTANCE.getDialogCloseType() + ", web close " + SettingsManager.INSTANCE.isWebClose()
                + ", withdraw needs login " + SettingsManager.isWithdrawPostLogin() + ", h5 sync " + SettingsManager.INSTANCE.getH5SyncInterval()
                + "s, encrypt paths " + SettingsManager.INSTANCE.getEncryptPaths());
        // The raw settings JSON is read for fields the getters above don't expose: next_refresh,
        // the rate-control switch and the invite code patterns.
        JSONObject data = SettingsManager.INSTANCE.getSettingsData_();
        print("J22 init settings", "next_refresh " + data.optLong("next_refresh") + ", rate control "
                + data.optBoolean("req_frequency_control_switch") + ", invite patterns " + data.optJSONArray("inv_code_patterns"));
        // A copy of the settings (rebuilt from toString, so the object SettingsManager returned is
        // not changed) with a countdown of 5 in pop_config is handed to the service as the host's
        // settings; the next print shows the countdown after it.
        service.onSettingData(new JSONObject(data.toString()).put("pop_config", new JSONObject().put("dialog_close_count_down", 5)));
        print("J22 host's onSettingData", "dialog countdown " + SettingsManager.INSTANCE.getDialogCloseCountDown() + "s");
        print("J38 token header", HeaderHelper.INSTANCE.getHeaders().keySet());

        // The known task path and an unknown one are run the same way, so the two prints show a
        // reward answer next to a failure answer.
        TaskExecutor.execute(new GetRewardTask("/excitation_ad", null, rewardCallback(result)));
        print("J38 GetRewardTask", await(result));
        TaskExecutor.execute(new GetRewardTask("/no_such_task", null, rewardCallback(result)));
        print("J38 GetRewardTask unknown", await(result));
        print("J38 FetchDataTask", fetchData());
        TaskExecutor.execute(new PageInfoTask("task", networkCallback(result)));
        print("J38 PageInfoTask", await(result));
        TaskExecutor.execute(new GetUserInfoTask(into(IGetUserInfoCallback.class, result)));
        UserInfoModel info = (UserInfoModel) await(result);
        // Reads the first income line's amount, so it relies on the server returning at least one
        // income line for this user.
        print("J38 GetUserInfoTask", "invite code " + info.getInviteCode() + ", " + info.getIncomeInfoList().size() + " income lines, gold "
                + info.getIncomeInfoList().get(0).getRewardMoney().getAmount());
        // The RitRewardTask callback writes a RitRewardInfo into result, which is read for its
        // rit, return value and reward type.
        TaskExecutor.execute(new RitRewardTask("excitation_ad", null, into(RitRewardTask.RitRewardCallback.class, result)));
        RitRewardInfo rit = (RitRewardInfo) await(result);
        print("J38 RitRewardTask", "rit " + rit.getRit() + ", reward " + rit.getReturnValue() + " " + rit.getRewardType());
        // A plain GET to fetch_data through NetworkRequestTask, with the JSON params passed as a
        // string and empty strings for the remaining arguments.
        TaskExecutor.execute(new NetworkRequestTask(server.getBaseUrl() + "/luckycat/open/v1/fetch_data", "GET", "{\"from\":\"host\"}",
                "", "", new NetworkRequestTask.Callback() {
            public void onSuccess(String content, String header) {
                // The regex swaps the whole body for the captured user_key value, so the line
                // shows the body length and the user key.
                result.set(content.length() + " chars, user " + content.replaceAll(".*\"user_key\":\"([^\"]*)\".*", "$1"));
            }

            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        }));
        print("J38 NetworkRequestTask", await(result));
        // NetworkRequestBuilder sends the request through the host's HostNetwork below instead of
        // the SDK's own stack.
        NetResult built = new NetworkRequestBuilder(server.getBaseUrl() + "/luckycat/open/v1/page/info?polaris_page=wallet")
                .get(new HostNetwork());
        print("J38 NetworkRequestBuilder", built.getCode() + ", " + built.getBody().length() + " chars");
        // Synchronized because the binding listener may add from a background thread while this
        // thread polls the size.
        List<String> binding = Collections.synchronizedList(new ArrayList<>());
        // The listener helper records the name of every BindingListener method the manager calls.
        AccountBindingManager.INSTANCE.addListener(listener(BindingListener.class, (name, args) -> binding.add(name)));
        RedPackageSDK.applyAccount(new PangrowthAccount(true, 20002L, false));
        // Waits for three binding callbacks after the new account is applied, then prints the
        // second and third and asks the server whether the user is now bound.
        await(() -> binding.size() == 3);
        print("J38 AccountBindingManager for the host's new account", binding.subList(1, 3) + ", bound on the server "
                + fetchData().optBoolean("bound"));
    }

    /** J35 permission activity, J34 pedometer and server time, J36 calendar reminder, J39 mini-game launcher. */
    void device() {
        // Starts the SDK for user 20013 before the permission, pedometer, calendar and mini-game
        // steps.
        start(20013L);
        List<String> answers = new ArrayList<>();
        // One receiver catches the granted, denied and rejected broadcasts; each answer is stored
        // as the action plus the permissions extra.
        IntentFilter filter = new IntentFilter(PermissionConstants.ACTION_GRANTED);
        filter.addAction(PermissionConstants.ACTION_DENIED);
        filter.addAction(PermissionConstants.ACTION_REJECTED);
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getAction() + " " + Arrays.toString(intent.getStringArrayExtra("permissions")));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        String[] steps = {Manifest.permission.ACTIVITY_RECOGNITION};
        Intent ask = new Intent(app, GetPermissionActivity.class).putExtra("permissions", steps);
        // The shadow package manager will report that a rationale should be shown for this
        // permission, the case the deny pass exercises.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(steps[0], true);
        // Two passes with the same intent: first the user denies, then grants, each in a newly
        // built GetPermissionActivity.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Activity asking = Robolectric.buildActivity(GetPermissionActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            print("J35 permission requested", Arrays.toString(request.requestedPermissions) + " code " + request.requestCode);
            // On the grant pass the app is granted the permission before the result is delivered,
            // so any permission check the activity makes agrees with the answer.
            if (grant == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(steps);
            }
            asking.onRequestPermissionsResult(request.requestCode, steps, new int[]{grant});
            // Idling the main looper delivers the broadcast before answers.remove(0) reads the
            // single answer of this pass.
            ShadowLooper.idleMainLooper();
            print("J35 user answers", answers.remove(0) + ", screen closed " + asking.isFinishing());
        }

        SensorManager sensors = app.getSystemService(SensorManager.class);
        // A step-counter sensor is added to the shadow SensorManager so the pedometer has a sensor
        // to register with.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // The data provider fetches a URL's body as UTF-8 text for the pedometer's requests; the
        // init callback writes "init done" into result.
        PedometerHelper.init(app, new PedometerConfig.Builder().setDataProvider(new DataProvider() {
            public String getProviderData() {
                return "";
            }

            public String requestData(int action, String url) throws Exception {
                return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
            }
        }).setEnabledChecker(new AlwaysEnabledChecker()).setInitCallback(() -> result.set("init done")).build());
        // Prints the server time the pedometer holds next to its own clock.
        print("J34 pedometer", await(result) + ", server time " + new Date(SystemPedometer.getInstance().getServerTime())
                + ", clock " + new Date(SystemPedometer.getInstance().getTime()));
        // The values are cumulative counter totals: 8215 - 8200 = 15 and 8263 - 8215 = 48, so 63
        // steps pass after the first reading; the print shows how the helper turns them into a
        // count.
        for (float total : new float[]{8200, 8215, 8263}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        print("J34 steps", PedometerHelper.getStepCount() + " after sensor totals 8200, 8215, 8263; running "
                + PedometerHelper.isRunning() + ", enabled " + PedometerHelper.isEnabled());

        // Registers a calendar provider under CalendarContract's authority so the helper's
        // content-resolver calls have a provider to reach.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The event starts 3,600,000 ms (one hour) after the pedometer's time and ends 900,000 ms
        // (15 minutes) later, repeating daily.
        long start = SystemPedometer.getInstance().getTime() + 3_600_000L;
        boolean added = CalendarReminderHelper.addCalendarEvent(app, "Walk bonus", "Claim today's steps", start, start + 900_000L, "FREQ=DAILY");
        // The lookup uses the title as the helper formats it, not the raw "Walk bonus".
        String title = CalendarReminderHelper.formatEventTitle(app, "Walk bonus");
        // Kept as a Supplier so the same lookup can run again after deleteCalendarEvents, showing
        // what remains.
        Supplier<Long> event = () -> CalendarReminderHelper.queryEventId(app, title, "Claim today's steps", start, start + 900_000L, "FREQ=DAILY");
        long id = event.get();
        print("J36 reminder added", added + ", event " + id + " '" + title + "', reminder " + CalendarReminderHelper.queryReminderId(app, id, 0));
        boolean deleted = CalendarReminderHelper.deleteCalendarEvents(app);
        print("J36 reminder deleted", deleted + ", event now " + event.get() + ", reminder now " + CalendarReminderHelper.queryReminderId(app, id, 0));

        // Started activities are cleared after building the launching activity, so the next read
        // finds the game launch and not an earlier one.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        String schema = "sslocal://microgame?app_id=tt0013&scene=walk";
        // The first open comes before the mini-game engine is ready; after appbrandSoReady the
        // same scheme is opened again and the started intent's data is printed.
        GameLauncher.INSTANCE.openScheme(game, schema);
        print("J39 first open", "opened " + shadowOf(game).getNextStartedActivity() + ", engine downloading");
        await(PangrowthGameSDK::appbrandSoReady);
        GameLauncher.INSTANCE.openScheme(game, schema);
        print("J39 mini-game opened", shadowOf(game).getNextStartedActivity().getDataString());
    }

    /** J41: the device id for this maker, the Wi-Fi and network answers, an APK's signing block, the monitor. */
    void system() throws Exception {
        print("J41 device id for " + Build.MANUFACTURER, DeviceIdProvider.getInstance(app).getDeviceId());
        // The Wi-Fi and network-state answers come through Bridge.call with a zero id and no
        // params.
        print("J41 Wi-Fi info", Bridge.call(Bridge.WIFI_INFO, 0L, null, null));
        print("J41 network state", Bridge.call(Bridge.NETWORK_STATE, 0L, null, null));
        print("J41 Wi-Fi scan", WifiScanner.getScanResultsJson(app));
        print("J41 DHCP DNS", nativeCall(Dispatcher.DHCP_DNS, null, null));
        print("J41 SIM state", nativeCall(Dispatcher.SIM_STATE, null, null));
        // A sticky battery broadcast with level 80 of scale 100 (80 %) is sent before the
        // cache-entry call, so a battery read there finds it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        print("J41 battery cache entry", nativeCall(Dispatcher.CACHE_ENTRY, null, null));
        // Writes a small APK to the cache and prints the ID-value pairs read from its signing
        // block.
        File apk = ApkSigningBlockTest.writeSmallApk(new File(app.getCacheDir(), "small.apk"));
        print("J41 signing block pairs", ApkSigningBlock.readIdValuePairs(apk.getPath()));
        // The monitor is set up with an aid and local config and report URLs before the report
        // call, which passes an event name and three JSON strings.
        print("J41 monitor set-up", nativeCall(Dispatcher.MONITOR_INIT,
                "{\"aid\":\"1\",\"config_urls\":[\"http://127.0.0.1/c\"],\"report_urls\":[\"http://127.0.0.1/r\"]}", null));
        print("J41 monitor report", nativeCall(Dispatcher.MONITOR_REPORT, "host_event",
                new String[]{"{\"step\":\"start\"}", "{\"cost\":12}", "{}"}));
    }

    /** A call as the native library makes it; the hidden strings' decoder is native and its library is not here. */
    private static Object nativeCall(int id, String param, Object extra) {
        try {
            // Passes zeros for the two numeric arguments; an UnsatisfiedLinkError from the native
            // dispatch becomes a printable string, so the run goes on to the next call.
            return Dispatcher.dispatch(id, 0, 0L, param, extra);
        } catch (UnsatisfiedLinkError e) {
            return "UnsatisfiedLinkError (NativeBridge.a has no library)";
        }
    }

    /** J32 native render in a WebView (its globals set by the SDK's init) and J33 video, with the page's messages and the WebView core's reports. */
    void render() throws Exception {
        // A FragmentActivity carries the render view, and its controller is paused and resumed
        // later in the video steps.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // The controller is bound to this activity and JavaScript-enabled WebView; it reports
        // whether rendering happens in the browser and what render view it uses.
        NativeRenderController controller = new NativeRenderController.Builder().setActivity(activity).setWebView(webView).build();
        print("J32 native render", "in browser " + controller.isRenderInBrowser() + ", render view " + controller.getRenderView().getClass().getSimpleName()
                + ", image loader from the init " + WebXGlobal.getInstance().getImageLoader().getClass().getSimpleName());
        // The render view is built on the controller and its render manager, and set as the
        // activity's content so components have a parent.
        NativeRenderView renderView = new NativeRenderView(controller, controller.getRenderManager());
        activity.setContentView(renderView);
        // A 64 by 48 PNG in the cache serves as the native-image source and, later, as the video
        // poster.
        File png = new File(app.getCacheDir(), "native-image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the page's messages, then where the WebView core placed the components
        renderView.getWebBridge().invoke("{\"callbackId\":\"c1\",\"func\":\"insert\",\"params\":{\"id\":1,\"type\":\"native-image\",\"src\":\"" + Uri.fromFile(png) + "\",\"objectFit\":\"cover\"}}");
        // Two insert messages: image 1 with the PNG and cover fit, and map 2 with zIndex 1; the
        // wait continues until the adapter holds both components.
        renderView.getWebBridge().invoke("{\"callbackId\":\"c2\",\"func\":\"insert\",\"params\":{\"id\":2,\"type\":\"native-map\",\"zIndex\":1}}");
        await(() -> renderView.getNativeAdapter().getComponents().size() == 2);
        print("J32 page answer", lastScript(webView));
        // The plugin factory on the native layout plays the WebView core reporting bounds for
        // components 1 and 2; the wait then continues until the page has been sent
        // imageLoadFinish.
        NativeRenderPluginFactory core = new NativeRenderPluginFactory(renderView.getNativeViewLayout());
        core.onBoundsChanged(1, 0, 0, 320, 180);
        core.onBoundsChanged(2, 0, 200, 320, 40);
        await(() -> lastScript(webView).contains("imageLoadFinish"));
        print("J32 native-image to page", lastScript(webView));
        // Any TextView child of the native layout is printed under the unknown-tag label, as the
        // view a component gets when there is no native view for its tag.
        for (int i = 0; i < renderView.getNativeViewLayout().getChildCount(); i++) {
            View child = renderView.getNativeViewLayout().getChildAt(i);
            if (child instanceof TextView) {
                print("J32 unknown tag", ((TextView) child).getText());
            }
        }

        // J33: the page's video, played by the controller the factory makes
        String src = new File(app.getCacheDir(), "clip.mp4").getPath();
        // Robolectric's MediaInfo here is a 10,000 ms clip with a 300 ms preparation delay;
        // rendering starts 1 ms in and an unknown error is scheduled at 8,000 ms.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(10_000, 300);
        clip.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        clip.scheduleErrorAtOffset(8_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The clip is registered for this file path's data source, so the player finds it when the
        // video's src is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), clip);
        List<String> reports = new ArrayList<>();
        // Each report is the callback name plus its joined arguments, trimmed so calls without
        // arguments show just the name.
        BiConsumer<String, List<Object>> report = (name, args) -> reports.add((name + " " + join(args)).trim());
        // Player and play callbacks from the factory's controller are recorded through the same
        // report lambda.
        VideoController2 videos = new DefaultVideoControllerFactory(controller.getRenderManager(), listener(VideoPlayer.class, report)).createController();
        InnerVideoView video = (InnerVideoView) videos.createView(activity);
        renderView.addView(video, new FrameLayout.LayoutParams(320, 180));
        List<Integer> events = new ArrayList<>();
        // The plugin records the type of each event it sees and returns false, so it doesn't claim
        // the event.
        video.videoController.addPlugin(new BasePlugin() {
            public boolean handleEvent(VideoEvent e) {
                events.add(e.getType());
                return false;
            }
        });
        // The model asks for autoplay with the registered clip and the PNG as poster.
        videos.start(video, VideoModel.parse(new JSONObject().put("vid", "v1").put("src", src).put("autoplay", true)
                .put("poster", Uri.fromFile(png).toString()), null), listener(VideoPlayCallback.class, report));
        // 400 ms passes the 300 ms preparation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the display gives the texture view its surface
        video.coreVideoView.getRenderView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        // The surface is handed over by hand (no display exists under Robolectric), then 600 ms
        // more lets playback start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        printVideo("J33 played", video, events, reports);
        videos.pause(video);
        shadowOf(Looper.getMainLooper()).idle();
        printVideo("J33 paused", video, events, reports);
        // A pause and resume of the activity checks that a video paused by the page stays paused
        // after the trip.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        printVideo("J33 paused, after a trip to the background", video, events, reports);
        // Seeks to 7,000 ms; after the resume below, 1,500 ms of playback goes past the error
        // scheduled at 8,000 ms, so the retry view is expected to appear.
        video.videoController.seekTo(7_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        printVideo("J33 sought to " + video.videoController.mMediaPlayer.getCurrentPosition() + " ms", video, events, reports);
        videos.resume(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View retry = video.findViewById(R.id.microapp_m_video_loading_retry);
        printVideo("J33 failed at 8 s, retry shown " + retry.isShown(), video, events, reports);
        // Clicking retry and running 1 s shows whether playback recovers and the retry view is
        // hidden.
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        printVideo("J33 retried, retry shown " + retry.isShown(), video, events, reports);
        // onRemove releases the players; the print shows what the controller's player field holds
        // afterwards.
        videos.onRemove();
        printVideo("J33 released, player " + video.videoController.mMediaPlayer, video, events, reports);
    }

    static void printVideo(String step, InnerVideoView video, List<Integer> events, List<String> reports) {
        print(step, "playing " + video.isPlaying() + "; plugin events " + events + "; reports " + reports);
        // Both lists are cleared, so each print shows only what happened since the previous step.
        events.clear();
        reports.clear();
    }

    static String lastScript(WebView webView) {
        // Messages to the page are read from the URL the WebView last loaded, decoded; an empty
        // string means nothing has loaded yet.
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : Uri.decode(url);
    }

    /** J09-J11: the service's sign-in task twice, the radical dialog through the ad and the skip button, the ads. */
    void signin() {
        start(20003L); // the server buckets users by uid: 20003 signs in at once
        AtomicInteger walletRefreshes = new AtomicInteger();
        // Counts reward-query notifications so the reward video step can wait for a wallet
        // refresh.
        service.registerRewardQueryListener(data -> walletRefreshes.incrementAndGet());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.checkTaskReward("sign_in", into(ICheckRewardCallback.class, result));
        // checkTaskReward's schema URL becomes the SchemaModel that every goReward in this group
        // reuses.
        SchemaModel signinTask = new SchemaModel.Builder().setUrl(((CheckRewardResult) await(result)).getSchema()).build();
        print("J09 checkTaskReward sign_in", signinTask.getUrl());
        service.goReward(activity, signinTask, goRewardCallback(result));
        print("J09 goReward", describe(await(result)));
        // A second goReward for the same user prints the answer for a day already signed.
        service.goReward(activity, signinTask, goRewardCallback(result));
        print("J09 goReward again, already signed", describe(await(result)));
        // applyAccount switches the user, and the wait is for a showing RadicalSigninDialog; 20001
        // clicks the video button, 20004 the tittle_msg text.
        for (long uid : new long[]{20001L, 20004L}) { // bucketed to the radical dialog
            RedPackageSDK.applyAccount(new PangrowthAccount(true, uid, false));
            service.goReward(activity, signinTask, goRewardCallback(result));
            await(() -> ShadowDialog.getLatestDialog() instanceof RadicalSigninDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog radical = ShadowDialog.getLatestDialog();
            int button = uid == 20001L ? R.id.fl_video_btn : R.id.tittle_msg;
            // Prints the dialog's titles, max and gold amounts, button texts and the close
            // countdown, and names the button about to be clicked.
            print("J10 radical dialog", text(radical, R.id.title_top) + " " + text(radical, R.id.title_middle) + " "
                    + text(radical, R.id.tv_max) + text(radical, R.id.tv_gold) + " [" + text(radical, R.id.title_btn) + "] ["
                    + text(radical, R.id.tittle_msg) + "], close in " + text(radical, R.id.iv_close) + "s; clicking "
                    + app.getResources().getResourceEntryName(button));
            radical.findViewById(button).performClick();
            print("J10 radical " + (uid == 20001L ? "ad" : "skip"), describe(await(result)));
        }
        // The latest dialog is kept before goReward so the wait can tell the new popup from the
        // radical dialog still on record.
        RedPackageSDK.applyAccount(new PangrowthAccount(true, 20002L, false)); // bucketed to the popup
        Dialog done = ShadowDialog.getLatestDialog();
        service.goReward(activity, signinTask, goRewardCallback(result));
        await(() -> ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        String offer = text(popup, R.id.pangrowth_tv_dialog_signin_done_title) + " [" + text(popup, R.id.pangrowth_tv_dialog_signin_done_btn) + "]";
        // The popup's button is clicked and the result awaited; the subtitle is read afterwards to
        // show its text after the video, with the server's gold.
        popup.findViewById(R.id.pangrowth_tv_dialog_signin_done_btn).performClick();
        await(result);
        print("J10 sign-in popup", offer + "; after the video: " + text(popup, R.id.pangrowth_tv_dialog_signin_done_subtitle) + ", gold " + fetchData().optInt("gold"));
        List<String> events = new ArrayList<>();
        // Screen-ad callbacks are collected until "close" arrives.
        CommonAdLoader.INSTANCE.startScreenAd(activity, null, "945000002", screenCallback(events));
        await(() -> events.contains("close"));
        print("J11 screen ad", events);
        events.clear();
        // The banner's events are printed right after the call without waiting, so only callbacks
        // made during the call appear.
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
        // The refresh count is taken before the video, and the wait is for at least one refresh
        // after the reward is dispatched.
        int refreshesBefore = walletRefreshes.get();
        Object dispatched = rewardVideo(activity, () -> events.add("reward earned"));
        await(() -> walletRefreshes.get() > refreshesBefore);
        print("J11 reward video", events + ", " + dispatched + ", wallet refreshed " + walletRefreshes.get() + " times");
        JSONObject data = fetchData();
        print("J11 server", data.optString("user_key") + " gold " + data.optInt("gold"));
    }

    /** A reward video for the task excitation_ad; its reward dispatched (or why not). */
    private Object rewardVideo(Activity activity, Runnable earned) {
        // A reward video for ad code 945000001 on the excitation_ad task; onRewardSuccess runs
        // earned, and the dispatch and failure callbacks set the value this method awaits and
        // returns.
        CommonAdLoader.INSTANCE.startExcitingVideoAdTask(activity, new CommonAdLoader.ExcitingVideoAdRequest("945000001", new JSONObject(),
                "task"), "excitation_ad", null, false, new AdRequestCallback() {
            public void onRewardSuccess(boolean isAwardAgain) {
                earned.run();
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
        return await(result);
    }

    /** J23 WebView pool, J28 offline resources, J29 preloader, J30 package zips, J31 extensions and containers. */
    void webinfra() throws Exception {
        // Starts the SDK for user 20011 before the WebView pool, offline, preload and container
        // steps.
        start(20011L);
        // After preloadWebview, the pool is asked for a WebView and whether it is one of the
        // pre-created ones.
        service.preloadWebview();
        WebView pooled = WebviewPoolHelper.INSTANCE.obtainWebView(app);
        print("J23 preloadWebview, pooled WebView", pooled.getClass().getSimpleName() + ", pre-created " + WebviewPoolHelper.INSTANCE.isPoolWebView(pooled));

        String page = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/page/task.html";
        String res = server.getBaseUrl() + "/feoffline/open_fission_falcon_iso/luckycat/resource/";
        // Waits until LizardHelper intercepts a known resource, which shows the offline package is
        // in place before the page is read.
        await(() -> LizardHelper.INSTANCE.interceptRequest(res + "media/coin.png") != null);
        ExtendableWebView view = new ExtendableWebView(app);
        // Binding WebViewClientExtension gives the view the client whose shouldInterceptRequest
        // serves preloaded and offline content.
        new BaseExtension.Binder().bindExtension(view, new WebViewClientExtension());
        TemplateCache.TemplateDao dao = TemplateCache.getInstance(app).getDao();
        long now = System.currentTimeMillis();
        // Two rows share the id task_tpl; the last argument is 60,000 ms before now for one and
        // 3,600,000 ms after for the other, and the purge later is expected to leave one row.
        dao.insertAll(Arrays.asList(new TemplateData("task.html", "task_tpl", "task", page, now - 60_000),
                new TemplateData("task2.html", "task_tpl", "task", page, now + 3_600_000)));
        // The preloader needs a config before getInstance, and is enabled before the page request
        // is submitted with the tag "task".
        PreloadManager.setConfig(new PreloadManager.Config(app));
        PreloadManager preloader = PreloadManager.getInstance();
        preloader.setEnabled(true);
        new PreloadManager.Builder(page).setTag("task").setRequestInfo(into(ResultCallback.class, result)).submit();
        print("J29 preloaded", await(result));
        // The page comes from the preload cache; its links are then served one by one through the
        // same client, showing each resource's type, size and CORS header.
        WebResourceResponse html = view.getExtendableWebViewClient().shouldInterceptRequest(view, page);
        String text = new String(html.getData().readAllBytes());
        print("J29 page from preload cache", html.getMimeType() + ", " + text.length() + " chars, cache " + preloader.getCacheSize() + " bytes");
        Matcher links = Pattern.compile("(?:href|src)=\"([^\"]+)\"").matcher(text);
        while (links.find()) {
            WebResourceResponse r = view.getExtendableWebViewClient().shouldInterceptRequest(view, links.group(1));
            // Each link is printed relative to the resource root by cutting off the res prefix.
            print("J28 offline " + links.group(1).substring(res.length()), r.getMimeType() + ", " + r.getData().readAllBytes().length
                    + " bytes, CORS " + r.getResponseHeaders().get("Access-Control-Allow-Origin"));
        }
        // Waits until the purge has left one task_tpl row, then prints which request key was kept.
        await(() -> dao.queryById("task_tpl").size() == 1);
        print("J29 template rows after purge", dao.queryById("task_tpl").size() + " of 2, kept " + dao.queryById("task_tpl").get(0).getRequestKey());

        File dir = new File(app.getCacheDir(), "packages");
        dir.mkdirs();
        // Two archives: ok.zip with legal entries, and bad.zip with an entry that resolves to
        // out2, a sibling of out; a refusal prints the exception message up to its first comma and
        // whether out2 was written.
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
        // The Gecko config is set first, then the print shows whether GeckoManager then has a
        // client.
        GeckoManager.INSTANCE.setGeckoConfigChecked(new GeckoConfig());
        print("J30 gecko client", GeckoManager.INSTANCE.getGeckoManager() != null);

        // The first RewardsWebView is built so the backup ContainerManager can be found under
        // BACKUP_KEY on the next line.
        new RewardsWebView(app);
        ContainerManager manager = ContainerRegistry.find(RewardsWebView.BACKUP_KEY, ContainerManager.class);
        List<String> seen = new ArrayList<>();
        // The proxy registered for CREATE_CONTAINER records each call and then defers to the
        // default creation.
        manager.getExtendableContext().register(ContainerManager.CREATE_CONTAINER, new ContainerManager.ContainerProxy() {
            @Override
            public ContainerWebView createContainer(Context context, ContainerParams params) {
                seen.add("extension saw createContainer");
                return super.createContainer(context, params);
            }
        });
        RewardsWebView web = new RewardsWebView(app);
        // Building a container attached to web is expected to return that same view, and the print
        // shows whether the proxy saw the call.
        print("J31 container", "backup manager " + RewardsWebView.backupReady + ", " + seen + ", attached "
                + (manager.createContainer(app, new ContainerParams.Builder().attach(web).build()) == web));
    }

    /** J24, J25, J26, J27, J05, J08: the page screen, each bridge method called as a page calls it, the task tab, the service's schemas. */
    void browser() {
        // Starts the SDK for user 20009; the page screen, the bridge calls and the task tab below
        // use it.
        start(20009L);
        String page = server.getBaseUrl() + "/luckycat/page/task";
        // The title and status bar color are passed as query parameters; the expose listener
        // prints the class of the view it is given.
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
                // BOOLEAN keys are answered true and other keys "host-" plus the key, so
                // night_mode gives true and theme gives "host-theme".
                List<SettingItem> items = new ArrayList<>();
                for (TypedKey key : keys) {
                    items.add(new SettingItem(key.getKey(), key.getType() == KeyType.BOOLEAN ? (Object) true : "host-" + key.getKey()));
                }
                return items;
            }
        }).initInstance();
        // Common calls from the page are printed as type and data while this listener is
        // registered.
        service.registerCommonListener((type, data) -> print("J26 host common call", type + " " + data));
        // The activity-recognition permission is granted before the step-count support call below.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // the host's loading dialog, left for the page to hide
        Dialog loading = new Dialog(screen.get());
        // Handed to LoadingDialogManager while showing, so luckycatHideLoading has a dialog to
        // dismiss.
        loading.show();
        LoadingDialogManager.setDialog(loading);
        // The event JSON is left unclosed so each call can append params before the closing brace.
        String event = "{\"eventName\":\"coins_changed\",\"timestamp\":" + System.currentTimeMillis();
        // Each call is made as the page would; the two open_task calls differ only in whether data
        // is present.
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
        service.unregisterCommonListener();
        print("J26 loading dialog after luckycatHideLoading", loading.isShowing() ? "showing" : "dismissed");
        // the device gets its sensors; the page, shown again, reads them
        feedSensors(screen.get(), () -> screen.pause().resume());
        // 60 ms on the main looper gives the sensor readings time to reach the page before its
        // message is read.
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        print("J27 gyroscope of the shown page", pageMessage(webView));
        // Pausing posts the page's pause message; the screen is resumed afterwards so later calls
        // reach a shown page.
        screen.pause();
        print("J25 pause", pageMessage(webView));
        screen.resume();

        // The tab's callbacks are printed by method name as the fragment reports them.
        TaskTabFragment tab = (TaskTabFragment) RedPackageSDK.getFragment();
        tab.setTaskTabCallback(listener(ITaskTabCallback.class, (name, args) -> print("J05 tab callback", name)));
        FragmentActivity tabHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when it is read on the next
        // lines.
        tabHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment()).commitNow();
        WebView tabView = (WebView) tab.getFragment().getView();
        print("J05 getFragment, task tab", shadowOf(tabView).getLastLoadedUrl());
        // The page-finished event is given to the tab's client by hand, then the tab is told it
        // became visible.
        shadowOf(tabView).getWebViewClient().onPageFinished(tabView, page);
        ShadowLooper.idleMainLooper();
        tab.onTabVisible();
        print("J05 tab visible", pageMessage(tabView));
        // The page screen subscribed to coins_changed through x.subscribeEvent in the calls above,
        // so the tab's publish is expected to reach it.
        print("J26 x.publishEvent from the tab", callBridge(tabView, "x.publishEvent", event + ",\"params\":{\"coins\":5}}"));
        print("J26 the event on the page screen", pageMessage(webView));
        print("J26 x.unsubscribeEvent", callBridge(webView, "x.unsubscribeEvent", "{\"eventName\":\"coins_changed\"}"));
        // luckycatClose is called first in the tab and then in the page screen, each followed by
        // whether its activity is finishing.
        print("J26 luckycatClose in the tab", callBridge(tabView, "luckycatClose", "{}") + ", tab host finishing " + tabHost.isFinishing());
        print("J26 luckycatClose", callBridge(webView, "luckycatClose", "{}") + ", finishing " + screen.get().isFinishing());

        // openSchema starts the browser from the application; the started intent is then turned
        // into a real activity to read its URL and title bar.
        service.openSchema(app, new SchemaModel.Builder().setUrl(page + "?from=schema").setNeedEncode(true).setHideBar(true).build());
        LuckyCatBrowserExposeActivity opened = Robolectric.buildActivity(LuckyCatBrowserExposeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        print("J08 openSchema", "from=" + Uri.parse(shadowOf(findWebView(opened)).getLastLoadedUrl()).getQueryParameter("from") + ", title bar "
                + (opened.findViewById(R.id.luckycat_browser_title_bar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        opened.findViewById(R.id.luckycat_browser_back).performClick();
        print("J24 back", "finishing " + opened.isFinishing());
    }

    /** The next activity the SDK started from the application, once it did. */
    private Intent nextStarted() {
        ShadowApplication shadowApp = shadowOf(app);
        // Waits until the SDK has started an activity; peek leaves it queued, so
        // getNextStartedActivity then takes that one.
        await(() -> shadowApp.peekNextStartedActivity() != null);
        return shadowApp.getNextStartedActivity();
    }

    private static CharSequence screenText(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /** J12: a logged-in user's red packet opened to the withdraw screen; no second packet; close icon and retain layer; "my" tab popup. */
    void redpacket() {
        // Starts the SDK for user 20061, the logged-in user whose red packet is opened to the
        // withdraw screen.
        start(20061L);
        // the host keeps its callback (RedManager holds it weakly); the withdraw screen of J21 tells it too
        IRedCallback callback = redCallback = listener(IRedCallback.class, (name, args) -> print("J12 callback", (name + " " + join(args)).trim()));
        // Robolectric's player plays what it is told about: the show sound (a silent asset) lasts 260 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(260, 0));
        // Started activities are cleared after building the host activity, so nextStarted picks up
        // the red packet's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        service.tryShowRedPacket(host, callback);
        Activity packet = Robolectric.buildActivity(RedPacketDialogActivity.class, nextStarted()).setup().get();
        // 2 s on the main looper lets the red packet's show sound and animation finish before its
        // texts are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        print("J12 red packet", screenText(packet, R.id.dialog_redpacket_title) + " [" + screenText(packet, R.id.pangrowth_dialog_tag) + "] "
                + screenText(packet, R.id.pangrowth_dialog_redpacket_money_text1) + screenText(packet, R.id.pangrowth_dialog_redpacket_money_text_dot)
                + screenText(packet, R.id.pangrowth_dialog_redpacket_money_text2) + screenText(packet, R.id.pangrowth_dialog_redpacket_money_unit));
        packet.findViewById(R.id.fl_pangrowth_luckycat_open).performClick();
        Activity withdraw = Robolectric.buildActivity(WithDrawResultDialogActivity.class, nextStarted()).setup().get();
        print("J12 withdraw screen", screenText(withdraw, R.id.pangrowth_dialog_withdraw_money_text) + "元, "
                + screenText(withdraw, R.id.withdraw_channel_hint) + ", red packet closed " + packet.isFinishing());
        // 3 s lets the withdraw screen finish, then the server's cash balance is read in fen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        print("J12 cash balance on server", fetchData().optInt("rmb") + " fen, withdraw screen closed " + withdraw.isFinishing());
        service.tryShowRedPacket(host, callback);
        // A second attempt for the same user, then settle; peek tells whether another red-packet
        // activity was started.
        settle();
        print("J12 second try", "dialog started " + (shadowOf(app).peekNextStartedActivity() != null));

        // A new user, so a fresh red packet can be closed instead of opened.
        start(20062L);
        service.tryShowRedPacket(host, callback);
        Activity second = Robolectric.buildActivity(RedPacketDialogActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Closing is expected to show the retain layer, which is read before its abandon button is
        // clicked.
        second.findViewById(R.id.pangrowth_dialog_redpacket_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print("J12 retain layer", "shown " + (second.findViewById(R.id.retain_dialog).getVisibility() == View.VISIBLE) + ", "
                + screenText(second, R.id.pangrowth_tv_retain_tag));
        second.findViewById(R.id.pangrowth_abandon_tv).performClick();
        print("J12 abandoned", "red packet closed " + second.isFinishing());

        TaskExecutor.execute(new RedPacketPopUpTask(into(RedPacketPopUpTask.RedPacketPopUpCallback.class, result)));
        RedPacketPopUpInfo info = (RedPacketPopUpInfo) await(result);
        // The host's popup dialog keeps the callback in result at initDialog; show() takes it back
        // with getAndSet(null), leaving result empty, and clicks OK.
        new PopUpInfoDialogHelper(host, info, new IPopUpInfoDialog() {
            public void initDialog(RedPacketPopUpInfo model, IPopUpInfoDialogCallback cb) {
                result.set(cb);
            }

            public void show() {
                print("J12 my-tab popup shown", info.redirectUrl);
                ((IPopUpInfoDialogCallback) result.getAndSet(null)).onOkClick(false);
            }

            public void dismiss() {
                print("J12 my-tab popup", "dismissed");
            }
        }).show();
        // The OK click is expected to start an activity; its short class name and data are
        // printed.
        Intent page = nextStarted();
        print("J12 my-tab popup OK opens", page.getComponent().getShortClassName() + " " + page.getData());
    }

    /** J15 common request, J16 custom tasks, J17 entrances, J18 listeners and info, J19 local push, J37 dialogs. */
    void tasks() throws Exception {
        start(20006L); // bucketed by the sign-in server to sign in at once
        // Both common requests carry article_id a7; each answer is printed by type.
        for (String type : new String[]{"wallet", "read_article"}) {
            service.requestCommon(type, new JSONObject(Collections.singletonMap("article_id", "a7")), into(IRequestCommonCallback.class, result));
            print("J15 requestCommon " + type, await(result));
        }
        service.registerCommonListener((type, data) -> result.set(type + " " + data));
        CommonManager.INSTANCE.onCommonCall("page_event", new JSONObject(Collections.singletonMap("step", 1)));
        // getAndSet(null) reads the forwarded call and empties result, so result.get() after
        // unregistering shows whether the host was told again.
        print("J15 common call to the host", result.getAndSet(null));
        service.unregisterCommonListener();
        CommonManager.INSTANCE.onCommonCall("page_event", new JSONObject());
        print("J15 after unregister", "host told " + result.get());

        // One TaskExtra with zeros and an empty string serves every custom-task update below.
        TaskExtra extra = new TaskExtra(0, 0, 0, "");
        // The same one-time task is updated twice, so the second print shows the answer for a task
        // already done.
        for (int i = 1; i <= 2; i++) {
            List<String> results = new ArrayList<>();
            service.updateOneTimeTaskDone("watch_live", false,
                    r -> results.add(r.getSuccess() ? "done, " + r.getRewardAmount() + " " + r.getRewardType() + " auto " + r.getAutoReward()
                            + (r.getReward() == null ? "" : ", reward " + r.getReward().getRewardAmount()) : "failed " + r.getCode() + " " + r.getMsg()), 1, extra);
            await(() -> !results.isEmpty());
            print("J16 one-time task update " + i, results);
        }
        // Four updates of 30 each, each followed by a progress query; compareAndSet(null, ...)
        // keeps the first answer while result is empty.
        for (int i = 1; i <= 4; i++) {
            service.updateMultiTimeTask("watch_video", false, 30,
                    r -> result.compareAndSet(null, r.getSuccess() ? "+" + r.getRewardAmount() + " " + r.getRewardType() : "failed " + r.getCode() + " " + r.getMsg()), extra);
            Object update = await(result);
            service.getMultiTimeTaskProgress("watch_video", into(IMultiTimeTaskCallback.class, result));
            TaskProgress p = (TaskProgress) await(result);
            print("J16 multi-time task +30", update + "; " + p.getCountDone() + "/" + p.getTotalStepCount() + " steps, done " + p.isTaskDone());
        }

        // An unknown task key, to show the failure code and message.
        service.updateOneTimeTaskDone("no_such_task", false, r -> result.compareAndSet(null, r.getSuccess() ? "done" : "failed " + r.getCode() + " " + r.getMsg()), 1, extra);
        print("J16 update of an unknown task", await(result));

        LuckyCatServiceImpl impl = (LuckyCatServiceImpl) service; // the calls the service interface doesn't carry
        impl.updateOneTimeTaskDoneByExtra("follow_author", false, extra, r -> result.compareAndSet(null, r.getSuccess() ? "done" : "failed " + r.getCode()));
        print("J16 updateOneTimeTaskDoneByExtra", await(result));
        impl.updateTaskProgress("watch_video", false, 30, r -> result.compareAndSet(null, r.getSuccess() ? "+" + r.getRewardAmount() : "failed " + r.getCode()));
        print("J16 updateTaskProgress", await(result));
        impl.updateTaskProgressByExtra("watch_video", false, 30, extra, r -> result.compareAndSet(null, r.getSuccess() ? "+" + r.getRewardAmount() : "failed " + r.getCode()));
        print("J16 updateTaskProgressByExtra", await(result));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String key : new String[]{"sign_in", "treasure", "meal", "crosszone_zlink_video"}) {
            // Each entrance is added to the activity's content before settle, so its request can
            // answer and the label be read.
            View entrance = service.getTaskEntrance(activity, key).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entrance);
            settle();
            TextView label = entrance.findViewById(R.id.tv_task_entrance);
            // The label text, gold, latest dialog and toast are taken before the click, so the
            // print shows only what the click changed.
            String before = label == null ? "" : " '" + label.getText() + "'";
            int gold = fetchData().optInt("gold");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ShadowToast.reset();
            entrance.findViewById(R.id.container).performClick();
            settle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            print("J17 entrance " + key, entrance.getClass().getSimpleName() + before + ", clicked: "
                    + (label == null ? "" : "'" + label.getText() + "' ") + "toast " + ShadowToast.getTextOfLatestToast()
                    + (ShadowDialog.getLatestDialog() != dialog ? ", " + describe(ShadowDialog.getLatestDialog()) : "")
                    + (opened == null ? "" : ", opened " + page(opened)));
            // Meal is clicked again after 1 s, and the gold difference counts what the server paid
            // for both clicks.
            if (key.equals("meal")) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the entrance's click interval
                entrance.findViewById(R.id.container).performClick();
                settle();
                print("J17 entrance meal clicked again", "'" + label.getText() + "' toast " + ShadowToast.getTextOfLatestToast()
                        + ", server paid " + (fetchData().optInt("gold") - gold) + " gold for both clicks");
            }
        }
        try {
            // An unsupported key; the exception's message is printed.
            service.getTaskEntrance(activity, "lottery");
        } catch (Exception e) {
            print("J17 entrance lottery", e.getMessage());
        }

        List<String> rewards = new ArrayList<>();
        // The listener records each method name with its first argument.
        ITaskRewardListener listener = listener(ITaskRewardListener.class, (name, args) -> rewards.add(name + " " + args.get(0)));
        service.registerTaskRewardListener(listener);
        // Two passes: the first with the listener registered, the second after the unregister at
        // the end of the first pass.
        for (String step : new String[]{"with", "after unregistering"}) {
            Object video = rewardVideo(activity, () -> { });
            settle();
            print("J18 reward video " + step + " the task reward listener", video + ", listener got " + rewards);
            service.unregisterTaskRewardListener(listener);
        }
        // The notice answer arrives through result like the other callbacks.
        service.queryNoticeInfo(into(IGetNoticeInfoCallback.class, result));
        print("J18 queryNoticeInfo", await(result));
        // excitation_ad is asked twice so the second answer can be compared with the first, then
        // an unknown key.
        for (String key : new String[]{"excitation_ad", "excitation_ad", "no_such_task"}) {
            TaskRitStore.INSTANCE.fetchRitId(key, into(ITaskInfoCallback.class, result));
            print("J18 TaskRitStore.fetchRitId " + key, await(result));
        }

        List<String> push = new ArrayList<>();
        AbsPushCallback pushCallback = new AbsPushCallback() {
            public void onShow(PushModel model) {
                push.add("shown " + model.getTitle() + ": " + model.getContent());
            }

            public void onClick() {
                push.add("clicked");
            }

            public void onEnd(EndStatus status) {
                push.add("end " + status);
            }
        };
        service.tryShowPush(activity, pushCallback);
        View banner = LocalPushManager.INSTANCE.getView();
        ShadowLooper.idleMainLooper();
        // After a looper idle, the banner's attach state shows whether the push was put on screen.
        print("J19 push shown", push + ", banner attached " + banner.isAttachedToWindow());
        // A down at (60, 40) and an up 80 ms later at (62, 41) moves 2 px, a tap and not a swipe.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 40, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 62, 41, 0));
        ShadowLooper.idleMainLooper();
        print("J19 push tapped", push + ", opened " + page(shadowOf(activity).getNextStartedActivity())
                + ", banner attached " + banner.isAttachedToWindow());
        // With no callback and no touch, 5 s on the looper shows whether the banner leaves by
        // itself.
        service.tryShowPush(activity, null);
        banner = LocalPushManager.INSTANCE.getView();
        ShadowLooper.idleMainLooper();
        boolean shown = banner.isAttachedToWindow();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        print("J19 push left alone", "attached " + shown + ", after 5s " + banner.isAttachedToWindow());
        JSONObject settings = SettingsManager.INSTANCE.getSettingsData_();
        // is_block is set on the settings JSON and handed back before the push attempt, then
        // cleared afterwards; push was emptied in between so it shows only this attempt's
        // callbacks.
        service.onSettingData(settings.put("is_block", true));
        push.clear();
        service.tryShowPush(activity, pushCallback);
        service.onSettingData(settings.put("is_block", false));
        print("J19 push for a user the host's settings block", push);

        // A code and an empty code; an InviteCodeModel answer is shown through the host's dialog
        // and confirmed, anything else is printed as it came.
        for (String code : new String[]{"A1B2C3", ""}) {
            TaskExecutor.execute(new InviteCodeUploadTask(code, into(IUploadInviteCodeCallback.class, result)));
            Object answer = await(result);
            if (answer instanceof InviteCodeModel) {
                HostDialog dialog = new HostDialog();
                new InviteCodeDialogHelper(activity, (InviteCodeModel) answer, dialog).show();
                dialog.invite.onOkClick(false);
                answer = "dialog " + dialog.events + " '" + ((InviteCodeModel) answer).getTitle() + "', opened "
                        + page(shadowOf(activity).getNextStartedActivity());
            }
            print("J37 invite code '" + code + "'", answer);
        }
        TaskExecutor.execute(new ProfitRemindTask(into(ProfitRemindTask.ProfitRemindCallback.class, result)));
        ProfitRemindModel profit = (ProfitRemindModel) await(result);
        HostDialog dialog = new HostDialog();
        new ProfitRemindDialogHelper(activity, profit, dialog).show();
        // Closing through the callback saved at initDialog, then printing the friend page query
        // and the dialog's recorded calls.
        dialog.profit.onCloseClick();
        print("J37 profit remind", "friend page ?" + Uri.parse(profit.getFriendUrl()).getQuery() + ", dialog " + dialog.events + " (closed)");
        LoadingDialog loading = new LoadingDialog("加载中", activity);
        loading.show();
        // Back is pressed on the loading dialog and the print shows whether it is still showing;
        // it is then dismissed.
        loading.onBackPressed();
        print("J37 loading dialog", "'" + text(loading, R.id.luckycat_loading_tv) + "' showing " + loading.isShowing() + " after back; spinner "
                + ((ProgressBar) loading.findViewById(R.id.luckycat_loading_progressbar)).getIndeterminateDrawable().getClass().getSimpleName());
        loading.dismiss();
    }

    /** The page an intent opens: its path and first query parameter. */
    static String page(Intent intent) {
        // The path plus the first "&"-separated query pair: data /a/b?x=1&y=2 gives /a/b?x=1.
        Uri uri = intent.getData();
        return uri.getPath() + "?" + uri.getQuery().split("&")[0];
    }

    /** Runs the main looper for a while: the entrances' requests answer there. */
    static void settle() {
        // For 600 ms of real time the main looper is idled every 20 ms; the real sleep lets
        // background threads post their answers in between.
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
    static class HostDialog implements IInviteCodeDialog, IProfitRemindDialog {
        /**
         * Calls the SDK makes on the dialog, in order; each initDialog also keeps its callback so
         * a step can press a button through it.
         */
        final List<String> events = new ArrayList<>();
        IInviteCodeDialog.IInviteCodeDialogCallback invite;
        IProfitRemindDialog.IProfitRemindDialogCallback profit;

        public void initDialog(InviteCodeModel model, IInviteCodeDialogCallback callback) {
            invite = callback;
            events.add("init");
        }

        public void initDialog(ProfitRemindModel model, IProfitRemindDialogCallback callback) {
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

    /** J04 the host's float pendant, J13 the service's typed pendants (the timer one run to its end), J14 wallet, against the server stand-in. */
    void pendants() throws Exception {
        // Starts the SDK for user 7007, whose gold on the server is read after the float pendant's
        // task is done.
        start(7007L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        erx floatPendant = RedPackageSDK.createPendantView(host, "article");
        host.addContentView(floatPendant, new ViewGroup.LayoutParams(160, 160));
        // Waits until the float pendant's provider is ready before its text and durations are
        // read.
        await(FloatPendantProvider.getInstance()::isReady);
        TextView floatView = (TextView) floatPendant.getChildAt(0);
        print("J04 createPendantView", floatPendant.getClass().getSimpleName() + " showing " + floatView.getText() + "; article "
                + RedPackageSDK.getArticleNotifyDuration() + "s, video " + RedPackageSDK.getVideoNotifyDuration() + "s");
        // Two timed runs of the article task, 8 s then 14 s, 22 s in all, each printing the
        // pendant's remaining and total seconds afterwards.
        for (int seconds : new int[]{8, 14}) {
            RedPackageSDK.start("article");
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
            RedPackageSDK.stop("article");
            print("J04 started, " + seconds + "s, stopped", "remaining " + FloatPendantFacade.getPendantCount() + "s of "
                    + FloatPendantFacade.getPendantTotal() + "s, task done " + RedPackageSDK.isTaskDone() + ", pendant shows " + floatView.getText());
        }
        // Waits until the server has credited gold to uid:7007 for the finished task.
        await(() -> server.user("uid:7007").state.optInt("gold") > 0);
        print("J04 task done reported", "server granted " + server.user("uid:7007").state.optInt("gold") + " gold");

        // The listener writes into result, so later steps read what the wallet refresh told it.
        IRewardChangeListener listener = data -> result.set("listener told cash " + data.getCashBalance() + ", gold " + data.getScoreBalance());
        service.registerRewardQueryListener(listener);
        IWalletPendantView walletPendant = (IWalletPendantView) pendant(new WalletPendantConfig(host, 120), new Into<IWalletPendantView>() { });
        host.addContentView(walletPendant.getView(), new ViewGroup.LayoutParams(300, 120));
        print("J13 wallet pendant", ((TextView) walletPendant.getView()).getText());

        // Cleared so the red-packet activity the timer starts is the next one nextStarted sees.
        shadowOf(app).clearNextStartedActivities();
        ShortPlayTimerPendantView timer = (ShortPlayTimerPendantView) pendant(new PendantConfig(host), new Into<ITimerPendantView>() { });
        host.addContentView(timer, new ViewGroup.LayoutParams(200, 240));
        print("J13 timer pendant", ((TextView) timer.findViewById(R.id.red_packet_amount)).getText() + " yuan, "
                + ((TextView) timer.findViewById(R.id.textview_view_duration)).getText() + ", started " + timer.start());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the server's round is 10 s
        // The red packet activity is built from the intent the timer started; opening it leads to
        // the result screen.
        Activity packet = Robolectric.buildActivity(TimerRedPacketActivity.class, nextStarted()).setup().get();
        print("J13 timer ran out", "red packet shows " + screenText(packet, R.id.timer_red_packet_amount));
        packet.findViewById(R.id.timer_red_packet_open).performClick();
        Activity resultScreen = Robolectric.buildActivity(TimerRedPacketResultActivity.class, shadowOf(packet).getNextStartedActivity()).setup().get();
        await(() -> resultScreen.findViewById(R.id.red_packet_result).getVisibility() == View.VISIBLE);
        print("J13 result screen", "amount " + screenText(resultScreen, R.id.text_view_real_amount)
                + ", timer pendant now " + ((TextView) timer.findViewById(R.id.textview_view_duration)).getText());
        // Emptied before the click, so getAndSet(null) later returns what the click produced and
        // leaves result empty again.
        result.set(null);
        resultScreen.findViewById(R.id.open_red_packet).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print("J13 reward taken", result.getAndSet(null) + "; result screen closed " + resultScreen.isFinishing()
                + "; wallet pendant " + ((TextView) walletPendant.getView()).getText().toString().replace('\n', ' '));

        ISigninPendantView signin = (ISigninPendantView) pendant(new PendantConfig(host), new Into<ISigninPendantView>() { });
        showPendant(host, "J13 sign-in pendant", signin.getView());
        // The event listener writes the event name into result, and clickPendant prints it.
        signin.registerEventListener((event, params) -> result.set("event " + event));
        clickPendant("J13 sign-in pendant clicked", signin.getView());
        showPendant(host, "J13 treasure box pendant", ((ITreasureBoxPendantView) pendant(new PendantConfig(host), new Into<ITreasureBoxPendantView>() { })).getView());
        showPendant(host, "J13 app pendant", ((IAppPendantView) pendant(new AppPendantConfig(host, "daily_read"), new Into<IAppPendantView>() { })).getView());
        IMealPendantView meal = (IMealPendantView) pendant(new PendantConfig(host), new Into<IMealPendantView>() { });
        showPendant(host, "J13 meal pendant", meal.getView());
        meal.registerEventListener((event, params) -> result.set("event " + event));
        clickPendant("J13 meal pendant clicked", meal.getView());
        ShadowToast.reset();
        // Clicked once more with toasts reset; the wait is for the toast this click raises.
        meal.getView().performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        print("J13 meal pendant clicked again", "toast " + ShadowToast.getTextOfLatestToast() + ", shows " + ((TextView) meal.getView()).getText());

        // Unregistered before the query, so the listener can't overwrite the query's answer in
        // result.
        service.unregisterRewardQueryListener(listener);
        service.queryCurrentReward(into(IGetRewardOneTimeCallback.class, result));
        CurrentRewardData wallet = (CurrentRewardData) await(result);
        print("J14 queryCurrentReward", "cash " + wallet.getCashBalance() + " cents, gold " + wallet.getScoreBalance()
                + ", last reward " + wallet.getRewardAmount() + " (type " + wallet.getRewardType() + ")");
        // After notifyUpdateWallet, settle gives the pendant time to redraw before its text is
        // read.
        ServiceManager.getInstance().getService(IWalletService.class).notifyUpdateWallet();
        settle();
        print("J14 notifyUpdateWallet, wallet pendant", ((TextView) walletPendant.getView()).getText().toString().replace('\n', ' '));
    }

    /** A pendant callback of this host's: keeps what it gets in the host's result. */
    private interface Into<T> extends HostHelpers.Into<T> {
        /**
         * Gives every pendant callback this host's static result, so the anonymous Into instances
         * in pendants() need no body.
         */
        default AtomicReference<Object> result() {
            return result;
        }
    }

    /** The pendant the service's createPendantView makes for config and the callback's view type. */
    private <T extends IPendantView> Object pendant(PendantConfig config, Into<T> callback) {
        // The callback puts the created pendant into result, which is awaited and returned.
        service.createPendantView(config, callback);
        return await(result);
    }

    /** Clicks a pendant whose listener puts its event in the host's result; prints the event and what it shows then. */
    private void clickPendant(String job, View view) {
        // Expects a TextView pendant whose event listener has already been set to write into
        // result.
        view.performClick();
        print(job, await(result) + ", shows " + ((TextView) view).getText());
    }

    private static void showPendant(Activity host, String job, View view) {
        // Adds the view to the activity and idles the looper so isShown reflects the attached
        // view.
        host.addContentView(view, new ViewGroup.LayoutParams(120, 120));
        ShadowLooper.idleMainLooper();
        print(job, view.getClass().getSimpleName() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "")
                + ", shown " + view.isShown());
    }

    /** J20 WeChat token handed to the service, refreshed and cleared; J21 withdraws with the privacy notice answered, WeChat missing and present. */
    void wechat() throws Exception {
        // Starts the SDK for user 20021 before the WeChat token and withdraw steps.
        start(20021L);
        WXAuth wxAuth = WXAuth.getInstance(app);
        print("J20 WeChat registered from settings", "app id " + wxAuth.getAppId() + ", installed " + wxAuth.isWxInstalled());
        // The bus listener writes the TokenRefreshEvent into result; it is registered before the
        // token is handed over and unregistered afterwards.
        BusEventListener listener = into(BusEventListener.class, result);
        BusEventManager.getInstance().register(listener);
        service.transmitWxTokenToSDK("host-at-1", "host-rt-1", "host-openid");
        TokenRefreshEvent event = (TokenRefreshEvent) await(result);
        BusEventManager.getInstance().unregister(listener);
        WXTokenStore store = WXTokenStore.a.a(app);
        print("J20 transmitWxTokenToSDK", "refreshed " + event.isRefreshSuccess() + ", stored " + store.getAccessToken() + " for "
                + store.getOpenId() + ", valid " + WXTokenManager.isAccessTokenValid());
        // After clearing, the stored token and the validity check are printed again.
        service.clearWXTokenCache();
        print("J20 clearWXTokenCache", "token " + store.getAccessToken() + ", valid " + WXTokenManager.isAccessTokenValid());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "host-code-0";
        Bundle wxExtras = new Bundle();
        resp.toBundle(wxExtras);
        // An auth response with a code is packed into intent extras, as the WeChat SDK sends it;
        // the handler records each method called on it.
        List<String> handled = new ArrayList<>();
        ((LuckyCatServiceImpl) service).handleWXIntent(app, new Intent().putExtras(wxExtras), listener(IWXAPIEventHandler.class, (name, values) -> handled.add(name)));
        print("J20 handleWXIntent", "handler told " + handled);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The withdraw of 30 runs twice without WeChat installed, first with the privacy notice
        // refused, then accepted.
        print("J21 withdraw, privacy disagreed", await(WithdrawManager2Test.withdraw(page, 30, false, null)));
        print("J21 withdraw, privacy agreed", await(WithdrawManager2Test.withdraw(page, 30, true, null)) + " (WeChat not installed)");
        // A reward of /first_withdraw puts a balance on the account before the withdraw that is
        // made with WeChat installed.
        TaskExecutor.execute(new GetRewardTask("/first_withdraw", null, rewardCallback(result)));
        print("J21 balance earned", ((JSONObject) await(result)).getInt("balance") + " fen");
        WithdrawManager2Test.installWechat(app);
        Object status = await(WithdrawManager2Test.withdraw(page, 30, true, "host-code-1"));
        print("J21 withdraw with WeChat installed, privacy agreed, WeChat auth code from the host", status + ", token now " + store.getAccessToken());
        print("J21 balance after", fetchData().getInt("rmb") + " fen");
        WebView bridgePage = findWebView(openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
        print("J20 page's authWechatPay, from the token store", callBridge(bridgePage, "authWechatPay", "{}"));
        for (int i = 1; i <= 2; i++) { // two pages one after the other, with no token stored: WeChat's authorisation answers each
            store.e();
            WebView authPage = findWebView(openPage(app, server.getBaseUrl() + "/luckycat/page/task", null).get());
            Object asked = callBridge(authPage, "authWechatPay", "{}");
            // The last evaluated script is kept before the broadcast, and the wait is for a new
            // one, the page's answer to the auth result.
            String before = shadowOf(authPage).getLastEvaluatedJavascript();
            // The broadcast plays WeChat's authorisation answer: a success flag and a code
            // numbered for each page.
            app.sendBroadcast(new Intent(WXAuth.AUTH_CALLBACK_ACTION).putExtra(WXAuth.AUTH_RESULT, true).putExtra(WXAuth.AUTH_CODE, "host-auth-" + i));
            await(() -> !shadowOf(authPage).getLastEvaluatedJavascript().equals(before));
            print("J20 page " + i + "'s authWechatPay", asked + ", then WeChat's answer: " + pageMessage(authPage).optJSONObject("data"));
        }
        // the host's withdraw callback shows the result screen for WITHDRAW_SUCCESS_DIALOG
        shadowOf(app).clearNextStartedActivities();
        // The result screen is started for 30 through WeChat; it is read, then 3 s later checked
        // for having closed.
        WithDrawResultDialogActivity.Companion.startActivity(app, 30, WithDrawApi.WithdrawType.WX);
        Activity shown = Robolectric.buildActivity(WithDrawResultDialogActivity.class, nextStarted()).setup().get();
        print("J21 withdraw result screen", screenText(shown, R.id.pangrowth_dialog_withdraw_money_text) + "元, " + screenText(shown, R.id.withdraw_channel_hint));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        print("J21 withdraw result screen after 3 s", "closed " + shown.isFinishing());
    }

    /** The host's HTTP stack handed to NetworkRequestBuilder (plain HttpURLConnection). */
    static class HostNetwork implements IHostNetworkDepend {
        /**
         * A plain HttpURLConnection with the builder's URL and method; the status code and body
         * become the NetResult. A status of 400 or more makes getInputStream throw, so such
         * answers come back as an error result with no code.
         */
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
}
