package com.tt.ug.reward.game;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.TimeZone;

/**
 * The step source behind PedometerHelper: the device's step-counter sensor. The counter counts since boot, so
 * the day's steps are measured from the first reading of the day, the day taken from SystemPedometer's
 * server-synced clock. Init reports its stages to InitStateManager, which calls the config's InitCallback.
 */
public class PedometerCore implements PedometerController, SensorEventListener {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_NO_SENSOR = 2;
    public static final int STATUS_NO_PERMISSION = 3;
    public static final int STATUS_DISABLED = 4;

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final PedometerCore INSTANCE = new PedometerCore();

    private Context context;
    private volatile IntListener listener;
    private volatile int status = STATUS_IDLE;
    private long day = -1;
    private float baseline;
    private volatile int steps;

    public static PedometerCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PedometerConfig config) {
        PedometerManager.getInstance().init(context, config);
        InitStateManager.getInstance().setInitCallback(config == null ? null : config.getInitCallback());
        attach(context);
        // No vendor step source here: only the system sensor.
        InitStateManager.getInstance().onInitTaskFinish(InitStateManager.BRAND_PEDOMETER);
        SystemPedometer.getInstance().syncTime(new StartCallback() {
            @Override
            public void onSuccess() {
                start();
                InitStateManager.getInstance().onInitTaskFinish(InitStateManager.SYSTEM_PEDOMETER);
            }

            @Override
            public void onFailure() {
                // The local clock stands in for the server's.
                onSuccess();
            }
        });
        InitStateManager.getInstance().onInitTaskFinish(InitStateManager.MAIN_PROCESS);
    }

    @Override
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void start() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (!isEnabled()) {
            status = STATUS_DISABLED;
        } else if (StepCountPermissionHelper.isRequestNeeded(context)
                && !PermissionHelper.getInstance().hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)) {
            status = STATUS_NO_PERMISSION;
            InitStateManager.getInstance().onPermissionDenied();
        } else if (sensor == null || !sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            status = STATUS_NO_SENSOR;
        } else {
            status = STATUS_RUNNING;
        }
        Logger3.log("Pedometer: ", "status:" + status);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        long time = SystemPedometer.getInstance().getTime();
        long today = (time + TimeZone.getDefault().getOffset(time)) / DAY_MS;
        if (today != day) {
            day = today;
            baseline = value;
        } else if (value < baseline) {
            // The counter restarted with the device: today's steps so far stay.
            baseline = value - steps;
        }
        steps = (int) (value - baseline);
        IntListener l = listener;
        if (l != null) {
            l.onValue(steps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void setListener(IntListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return PedometerManager.getInstance().isEnabled();
    }

    public boolean isRunning() {
        return status == STATUS_RUNNING;
    }

    @Override
    public int getStepCount() {
        return steps;
    }

    /** Counts today's steps from zero again. */
    public synchronized void reset() {
        baseline += steps;
        steps = 0;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
