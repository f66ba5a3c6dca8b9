/*
 * Covers device-facing helpers: the step-counter pedometer with its server time sync, the time
 * sync's failure path, calendar reminders through a registered calendar content provider, and the
 * mini-game launcher's engine download. The pedometer test feeds a fake step sensor through
 * Robolectric's SensorManager shadow and a DataProvider that fetches from the local reward server.
 * Init must run and finish before step events are sent. Each test builds its own callbacks and
 * writes outcomes into the shared result holder that await polls.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProvider;
import com.bytedance.pangolin.game.PangrowthGameSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import rewardserver.RewardServer;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by callbacks that may run on other threads and read through await; each test sets it
     * before awaiting.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    /** J34: the day's steps from the sensor, on the server's clock; the permission, a restarted counter, a new day. */
    @Test
    public void pedometerCountsTodaysStepsOnServerTime() throws Exception {
        RewardServer server = SdkStart.start(app, 30013L);
        // Holds the server_time the provider saw, to compare with the time the pedometer keeps.
        AtomicReference<Object> time = new AtomicReference<>();
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(counter);
        PedometerConfig config = new PedometerConfig.Builder().setDataProvider(new DataProvider() {
            public String getProviderData() {
                return "";
            }

            // Fetches the URL the pedometer asks for, records its data.server_time and hands the
            // raw body back for the pedometer to parse.
            public String requestData(int action, String url) throws Exception {
                String answer = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
                time.set(new JSONObject(answer).getJSONObject("data").getLong("server_time"));
                return answer;
            }
        }).setInitCallback(() -> result.set("init")).build();
        // Without ACTIVITY_RECOGNITION granted, init ends in STATUS_NO_PERMISSION yet still calls
        // the init callback.
        PedometerHelper.init(app, config);
        await(() -> PedometerHelper.getStatus() != PedometerCore.STATUS_IDLE);
        assertEquals(PedometerCore.STATUS_NO_PERMISSION, PedometerHelper.getStatus());
        assertEquals("init", await(result));

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // A second init after the grant reaches the running state, so an init that ended without
        // permission can be repeated.
        PedometerHelper.init(app, config);
        await(() -> PedometerHelper.getStatus() != PedometerCore.STATUS_IDLE);
        assertEquals("init", await(result));
        assertTrue(PedometerHelper.isRunning());
        assertEquals(time.get(), SystemPedometer.getInstance().getServerTime());
        // Stopping the server here shows step counting needs no network once the time is synced.
        server.stop();

        // The first reading, 500, only sets the base, so the count is 0; 530 adds 30; 10 is below
        // the last total, as after a sensor restart, so it becomes the new base and the count
        // stays 30; 15 then adds 5 for 35.
        float[] totals = {500, 530, 10, 15};
        int[] counts = {0, 30, 30, 35};
        for (int i = 0; i < totals.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{totals[i]}).build());
            assertEquals(counts[i], PedometerHelper.getStepCount());
        }
        // A day later on the device clock the reading 40 starts the new day's count at 0.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{40}).build());
        assertEquals(0, PedometerHelper.getStepCount());
    }

    /** A failed time request ends the sync with onFailure. */
    @Test
    public void failedTimeSyncReportsFailure() {
        PedometerManager.getInstance().setDataProvider(new DataProvider() {
            public String getProviderData() {
                return "";
            }

            public String requestData(int action, String url) throws Exception {
                // An exception from requestData, here an IOException, must end the sync in
                // onFailure rather than onSuccess.
                throw new java.io.IOException("offline");
            }
        });
        SystemPedometer.getInstance().syncTime(new StartCallback() {
            public void onSuccess() {
                result.set("success");
            }

            public void onFailure() {
                result.set("failure");
            }
        });
        assertEquals("failure", await(result));
    }

    /** J36: a reminder is added once, found, and deleted with its calendar. */
    @Test
    public void calendarReminderAddedFoundDeleted() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Lookups use the formatted title while addCalendarEvent takes the raw name, so the add
        // formats it the same way.
        String title = CalendarReminderHelper.formatEventTitle(app, "Walk");
        assertTrue(CalendarReminderHelper.addCalendarEvent(app, "Walk", "Claim", 1000, 2000, "FREQ=DAILY"));
        // A second add with the same title and rule but other times leaves one event row, as the
        // count below checks.
        assertTrue(CalendarReminderHelper.addCalendarEvent(app, "Walk", "Claim", 5000, 6000, "FREQ=DAILY"));
        // Start and end of 0 still find the event, so the times the adds used are not needed for
        // this lookup.
        long event = CalendarReminderHelper.queryEventId(app, title, "Claim", 0, 0, "FREQ=DAILY");
        assertTrue(CalendarReminderHelper.queryReminderId(app, event, 0) >= 0);
        try (Cursor events = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, events.getCount());
        }
        // After the delete, both lookups return -1, meaning nothing was found.
        assertTrue(CalendarReminderHelper.deleteCalendarEvents(app));
        assertEquals(-1, CalendarReminderHelper.queryEventId(app, title, "Claim", 0, 0, "FREQ=DAILY"));
        assertEquals(-1, CalendarReminderHelper.queryReminderId(app, event, 0));
    }

    /** J39: without the engine's libraries the launcher downloads them; then the schema opens. */
    @Test
    public void miniGameOpensOnceTheEngineIsThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String schema = "sslocal://microgame?app_id=tt0013";
        // Read before opening because whether the engine libraries are present depends on the
        // environment; the test handles both cases.
        boolean ready = PangrowthGameSDK.appbrandSoReady();
        GameLauncher.INSTANCE.openScheme(activity, schema);
        if (!ready) {
            // With the engine missing, the first open starts no activity and begins the download,
            // which await waits out.
            assertNull(shadowOf(activity).getNextStartedActivity());
            await(PangrowthGameSDK::appbrandSoReady);
            GameLauncher.INSTANCE.openScheme(activity, schema);
        }
        // The started intent carries the schema unchanged as its data.
        assertEquals(schema, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
