package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.tt.ug.reward.game.RewardUrlUtils;
import com.tt.ug.reward.game.ScreenAdCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/** What the host's part and the tests share: waiting for the SDK's answers, callbacks that keep them, a page's bridge calls. */
public final class HostHelpers {
    private static int callbacks;

    private HostHelpers() {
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

    /**
     * A pendant callback keeping what it gets in result(). createPendantView reads the view type from the
     * callback's class, so each is an anonymous class of its type: {@code new Into<IMealPendantView>() {...}}.
     */
    public interface Into<T> extends IPendantViewCreatedCallback<T> {
        AtomicReference<Object> result();

        default void onSuccess(T view) {
            result().set(view);
        }

        default void onFailed(int code, String msg) {
            result().set("failed " + code + " " + msg);
        }
    }

    /**
     * A callback of the given interface that keeps what the SDK tells it in result: from a failure (a method named
     * with Fail or Error) "failed" and its arguments, else the last argument that is not null, or "success".
     */
    public static <T> T into(Class<T> type, AtomicReference<Object> result) {
        return listener(type, (name, values) -> {
            if (name.matches(".*(Fail|fail|Error).*")) {
                result.set("failed " + join(values));
            } else {
                values.removeIf(Objects::isNull);
                result.set(values.isEmpty() ? "success" : values.get(values.size() - 1));
            }
        });
    }

    /** A listener of the given interface (its methods answer nothing) that hands each call's method name and arguments on. */
    public static <T> T listener(Class<T> type, BiConsumer<String, List<Object>> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            calls.accept(method.getName(), args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args)));
            return null;
        }));
    }

    /** The values as words. */
    public static String join(List<Object> values) {
        return String.join(" ", values.stream().map(String::valueOf).toArray(String[]::new));
    }

    public static IGetRewardCallback rewardCallback(AtomicReference<Object> result) {
        return into(IGetRewardCallback.class, result);
    }

    public static IRequestNetworkCallback networkCallback(AtomicReference<Object> result) {
        return into(IRequestNetworkCallback.class, result);
    }

    public static IGoRewardCallback goRewardCallback(AtomicReference<Object> result) {
        return into(IGoRewardCallback.class, result);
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
}
