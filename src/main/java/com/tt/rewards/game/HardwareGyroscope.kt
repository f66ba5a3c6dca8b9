/*
 * Derives device orientation from accelerometer and magnetometer readings and pushes it to a
 * WebView page as an "onGyroscopeChange" event at a fixed interval. start first resets any earlier
 * session. It then posts a self-rescheduling runnable on the calling thread's looper and registers
 * this object as the listener for both sensors. Sensor callbacks only replace the shared params
 * object. On each tick the runnable reads params and sends it only when it is non-empty, so
 * nothing is sent before the first accelerometer reading. Polling ends when stop is called or when
 * the WebView has been garbage-collected.
 */
package com.tt.rewards.game

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

class HardwareGyroscope(val webviewRef: WeakReference<WebView>) : SensorEventListener {
    private lateinit var sensorManager: SensorManager
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Latest yaw/pitch/roll snapshot, replaced as a whole by updateOrientation; stop resets it to
     * empty, which suppresses sending until a fresh reading arrives.
     */
    private var params = JSONObject()

    /**
     * Buffers reused for every reading: the last three-axis accelerometer and magnetometer values,
     * the 3x3 rotation matrix and the three orientation angles in radians.
     */
    private val accelValues = FloatArray(3)
    private val magneticValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    fun start(context: Context, interval: Int) {
        // Clears listeners, pending ticks and params from a previous call so that two loops never
        // run at once.
        stop()
        // An interval outside 1..1000 ms leaves the gyroscope stopped without reporting an error.
        if (interval in 1..1000) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Requires a Looper on the calling thread; the !! throws on a thread that has none.
            handler = Handler(Looper.myLooper()!!)
            runnable = object : Runnable {
                override fun run() {
                    val webview = webviewRef.get()
                    webview?.let {
                        if (params.length() != 0) {
                            val args = JSONObject()
                            args.put("event", "onGyroscopeChange")
                            args.put("params", params)
                            JsBridge.sendEvent("luckycatCommonEvent",
                                args, it, object : IJsLoadUrlResult {
                                    override fun loadUrlResult(statusCode: Int, response: String) {
                                        Logger.d(
                                            "HardwareGyroscope",
                                            "onGyroscopeChange params: $params status: $statusCode value: $response"
                                        )
                                    }
                                });
                        }
                        // Reschedules itself only while the WebView is still alive; once the weak
                        // reference is cleared, the elvis branch calls stop instead.
                        handler.postDelayed(this, interval.toLong())
                    } ?: stop()
                }
            }
            handler.post(runnable)
            registerSensors(context, interval)
        }
    }

    fun registerSensors(context: Context, interval: Int): Boolean {
        // Slower polling (fewer updates per second) uses a slower sensor delay
        var rate = SensorManager.SENSOR_DELAY_FASTEST
        // Converts the millisecond interval to updates per second. For example, 50 ms gives hz 20
        // and selects SENSOR_DELAY_UI, 200 ms gives 5 and selects NORMAL, and 16 ms gives 62,
        // which matches no range and keeps FASTEST.
        val hz = 1000 / interval
        when (hz) {
            in 0..9 -> rate = SensorManager.SENSOR_DELAY_NORMAL
            in 10..29 -> rate = SensorManager.SENSOR_DELAY_UI
            in 30..60 -> rate = SensorManager.SENSOR_DELAY_GAME
        }
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        var accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // A missing sensor is skipped without error, and the method still returns true.
        if (accelerometer != null) {
            sensorManager.registerListener(
                this, accelerometer,
                rate
            )
        }
        var magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        if (magneticField != null) {
            sensorManager.registerListener(
                this, magneticField,
                rate
            )
        }
        return true
    }

    fun stop(): Boolean {
        // The isInitialized checks let stop run before any start has happened, as start itself
        // does on its first call.
        if (this::sensorManager.isInitialized) {
            sensorManager.unregisterListener(this)
        }
        if (this::handler.isInitialized) {
            handler.removeCallbacks(runnable)
        }
        params = JSONObject()
        return true
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Only accelerometer events recompute the orientation; magnetometer events just store
            // the field values for use at the next accelerometer event.
            System.arraycopy(event.values, 0, accelValues, 0, accelValues.size)
            updateOrientation()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magneticValues, 0, magneticValues.size)
        }
    }

    fun updateOrientation() {
        // Passes null for the inclination matrix because only the rotation matrix is needed for
        // getOrientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // Yaw and pitch are sign-flipped, while roll keeps the sign that getOrientation returns.
        val yaw = -orientationAngles[0]
        val pitch = -orientationAngles[1]
        val roll = orientationAngles[2]

        val data = JSONObject()
        data.put("yaw", yaw)
        data.put("pitch", pitch)
        data.put("roll", roll)

        params = data
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
