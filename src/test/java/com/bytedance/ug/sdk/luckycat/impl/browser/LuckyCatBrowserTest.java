/*
 * Robolectric tests of the page screen and its neighbours: schema opening, the task tab in its
 * support and platform fragment forms, pending bridge logins, visibility events and gyroscope
 * events. Before each test, a server starts for user 40003, and taskPage is built from its base
 * URL. The HostHelpers functions do the shared work. openPage starts the screen, findWebView finds
 * its WebView, callBridge invokes a bridge method, pageMessage reads the last message posted to
 * the page, and feedSensors supplies sensor data.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static host.HostHelpers.callBridge;
import static host.HostHelpers.feedSensors;
import static host.HostHelpers.findWebView;
import static host.HostHelpers.openPage;
import static host.HostHelpers.pageMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.pangrowth.reward.RedPackageSDK;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.tt.ug.reward.game.GameModule;
import com.tt.ug.reward.game.LuckycatIsLoginMethod;
import com.tt.ug.reward.game.RewardAccountManager;
import com.tt.ug.reward.game.TaskTabFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;
import host.SdkStart;

/** J24, J08, J05, J25, J27: the page screen, schemas, the task tab, the bridge's wiring and the gyroscope. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCatBrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RewardServer server;
    private String taskPage;

    @Before
    public void startServer() {
        // Every test here runs as user 40003 on its own server.
        server = SdkStart.start(app, 40003);
        taskPage = server.getBaseUrl() + "/luckycat/page/task";
    }

    /** openUrl opens the page screen: the expose listener is told, the URL's options are applied, back and close finish. */
    @Test
    public void openUrlShowsThePage() {
        AtomicReference<IExposeView> exposed = new AtomicReference<>();
        // The query carries the screen's options. The color has no '#', but the status bar check
        // expects parseColor("#F04142"), so the screen adds the prefix.
        ActivityController<LuckyCatBrowserExposeActivity> screen = openPage(app,
                taskPage + "?title=Tasks&hide_back_button=1&status_bar_bg_color=F04142", exposed::set);
        LuckyCatBrowserExposeActivity activity = screen.get();
        assertSame(activity, exposed.get());
        // Only the part up to '?' is compared, because the loaded URL may carry more query
        // parameters than the ones passed.
        assertTrue(shadowOf(findWebView(activity)).getLastLoadedUrl().startsWith(taskPage + "?"));
        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.luckycat_browser_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.luckycat_browser_back).getVisibility());
        assertEquals(Color.parseColor("#F04142"), activity.getWindow().getStatusBarColor());
        // With history available, back must step the WebView back once and leave the screen open.
        // The close button finishes it regardless.
        shadowOf(findWebView(activity)).setCanGoBack(true);
        activity.onBackBtnClick();
        assertEquals(1, shadowOf(findWebView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.luckycat_browser_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** J08: the service opens a schema model's page in the page screen, without the title bar it asks to hide. */
    @Test
    public void openSchemaModel() {
        // openSchema returns true and only queues the activity. The test builds the screen itself
        // from the next started intent.
        assertTrue(SdkStart.service().openSchema(app,
                new SchemaModel.Builder().setUrl(taskPage + "?from=schema").setNeedEncode(true).setHideBar(true).build()));
        LuckyCatBrowserExposeActivity activity = Robolectric.buildActivity(LuckyCatBrowserExposeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(findWebView(activity)).getLastLoadedUrl().contains("from=schema"));
        assertEquals(View.GONE, activity.findViewById(R.id.luckycat_browser_title_bar).getVisibility());
    }

    /** J05: the host's task tab shows the task page once it finished loading; the tab takes the page's close; back tells the host. */
    @Test
    public void taskTab() throws Exception {
        // The SDK's fragment is a TaskTabFragment. tab.getFragment() gives the support fragment
        // the host adds.
        TaskTabFragment tab = (TaskTabFragment) RedPackageSDK.getFragment();
        List<String> told = new ArrayList<>();
        tab.setTaskTabCallback(new ITaskTabCallback() {
            public void onWebViewShow() {
                told.add("show");
            }

            public void onClose() {
                told.add("close");
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view synchronously, so its WebView can be read on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment()).commitNow();
        WebView page = (WebView) tab.getFragment().getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(taskPage));
        // The page stays INVISIBLE until onPageFinished. The main looper is then idled because the
        // change to VISIBLE is posted rather than applied at once.
        assertEquals(View.INVISIBLE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, taskPage);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.getVisibility());
        // On the tab, the bridge's luckycatClose answers "task tab close" and leaves the host
        // activity running.
        assertEquals("task tab close", ((JSONObject) callBridge(page, "luckycatClose", "{}")).getString("msg"));
        assertFalse(host.isFinishing());
        assertTrue(tab.onBackPressed());
        // The list holds one "close" only, so the bridge close and the back press together called
        // onClose once.
        assertEquals(List.of("show", "close"), told);
    }

    /** The platform task tab, recreated by the system after a configuration change, loads its page again. */
    @Test
    public void platformTaskTabRecreated() {
        TaskTabFragment tab = (TaskTabFragment) RedPackageSDK.getFragment();
        ActivityController<android.app.Activity> host = Robolectric.buildActivity(android.app.Activity.class).setup();
        // getFragment2 supplies the platform fragment, which a platform Activity's fragment
        // manager can host.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment2()).commitNow();
        // Recreating rebuilds the activity and restores the fragment, so the new instance is
        // looked up by its container id.
        host.recreate();
        WebView page = (WebView) host.get().getFragmentManager().findFragmentById(android.R.id.content).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(taskPage));
    }

    /** Resume and pause send the visibility events; a pending login gets one answer on resume: success or cancel. */
    @Test
    public void visibilityAndPendingLogin() {
        ActivityController<LuckyCatBrowserExposeActivity> screen = openPage(app, taskPage, null);
        WebView page = findWebView(screen.get());
        // Pausing the screen posts luckycatInvisibleV2 to the page, and resuming posts
        // luckycatVisibleV2.
        screen.pause();
        assertEquals("luckycatInvisibleV2", pageMessage(page).optString("event"));
        // A separate page object on the same activity, used only to drive the bridge's pending
        // login.
        LuckyCatWebPage loginPage = new LuckyCatWebPage(screen.get());
        List<Object> answers = new ArrayList<>();
        GameModule.ResultCallback callback = params -> answers.add(params.get(GameModule.KEY_CODE));
        // The loop runs logged in, then logged out. The pending method and context are set again
        // each round, and the two answers, CODE_SUCCESS then 0, show one answer per resume.
        for (boolean login : new boolean[]{true, false}) {
            RewardAccountManager.INSTANCE.updateAccount(new com.bytedance.pangrowth.reward.PangrowthAccount(login, 40003, false));
            loginPage.getBridge().setMPendingLoginMethod(new LuckycatIsLoginMethod());
            loginPage.getBridge().setMPendingLoginBridgeContext(callback);
            loginPage.onResume();
        }
        assertEquals(List.of(GameModule.CODE_SUCCESS, 0), answers);
        screen.resume();
        assertEquals("luckycatVisibleV2", pageMessage(page).optString("event"));
    }

    /** J27: while the page is shown its gyroscope sends the device's orientation as luckycatCommonEvent; paused, it stops. */
    @Test
    public void gyroscopeToPage() throws Exception {
        ActivityController<LuckyCatBrowserExposeActivity> screen = openPage(app, taskPage, null);
        WebView page = findWebView(screen.get());
        // The pause and resume run inside feedSensors, so the sensor listener that registers on
        // resume receives the supplied readings.
        feedSensors(screen.get(), () -> screen.pause().resume());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        JSONObject message = pageMessage(page);
        assertEquals("luckycatCommonEvent", message.getString("event"));
        JSONObject params = message.getJSONObject("data").getJSONObject("params");
        // A pitch away from 0 by more than 0.01 shows the readings reached the page, not a
        // default.
        assertNotEquals(0.0, params.getDouble("pitch"), 0.01);
        screen.pause();
        // After the pause, 200 ms pass and the last message is still the invisible event, so no
        // gyroscope message followed it.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("luckycatInvisibleV2", pageMessage(page).optString("event"));
    }
}
