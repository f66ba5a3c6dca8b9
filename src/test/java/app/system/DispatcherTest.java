/*
 * Checks Dispatcher's battery codes and SdkMonitorAdapter's argument check under Robolectric, with
 * each battery answer read back as a level.
 */
package app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tt.ug.reward.game.LuckyCatConfigManager;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    /**
     * Each report is a JSON string; only its level field is compared.
     */
    private static int level(Object report) throws Exception {
        return new JSONObject((String) report).getInt("level");
    }

    /** J41: the battery handlers: the cache entry keeps its reading until it is flushed; the state report is fresh. */
    @Test
    public void batteryCacheEntryKeepsItsReadingUntilFlushed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LuckyCatConfigManager.getInstance().init(app, null);
        // Battery readings come from sticky ACTION_BATTERY_CHANGED broadcasts; flushing after this
        // one makes the cache entry fill from the 80 reading.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        Dispatcher.dispatch(Dispatcher.FLUSH, 0, 0L, null, null);
        assertEquals(80, level(Dispatcher.dispatch(Dispatcher.CACHE_ENTRY, 0, 0L, null, null)));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        // After the reading drops to 50, the cache entry still answers 80 while the state report
        // reads 50; only the second FLUSH lets the cache take up 50.
        assertEquals(80, level(Dispatcher.dispatch(Dispatcher.CACHE_ENTRY, 0, 0L, null, null)));
        assertEquals(50, level(Dispatcher.dispatch(Dispatcher.STATE_REPORT, 0, 0L, null, null)));
        Dispatcher.dispatch(Dispatcher.FLUSH, 0, 0L, null, null);
        assertEquals(50, level(Dispatcher.dispatch(Dispatcher.CACHE_ENTRY, 0, 0L, null, null)));
    }

    /** A report needs its three JSON parts; fewer give no answer instead of an index failure. */
    @Test
    public void monitorReportWithoutThreePartsAnswersNull() throws Throwable {
        assertNull(new SdkMonitorAdapter().call(Dispatcher.MONITOR_REPORT, 0, 0L, "svc", new String[]{"{}"}));
    }
}
