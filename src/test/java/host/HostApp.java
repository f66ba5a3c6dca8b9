package host;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.bytedance.pangle.ComponentManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import app.apk.util.ApkSigningBlock;
import app.apk.util.ApkSigningBlockTest;
import app.apk.util.Bridge;
import app.system.DeviceIdProvider;
import app.system.Dispatcher;
import app.system.WifiScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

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
        system(app);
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

    static void print(String job, Object result) {
        System.out.println("[host] " + job + ": " + result);
    }
}
