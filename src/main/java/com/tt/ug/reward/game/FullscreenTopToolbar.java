/*
 * Inflates the top bar layout into a parent, binds its buttons, time label and battery icon, and
 * passes clicks to a ToolbarListener. Battery tracking follows the battery icon's window
 * attachment: attaching registers a BatteryReceiver for ACTION_BATTERY_CHANGED on the application
 * context, and detaching unregisters it. Each broadcast recomputes batteryLevel and swaps the
 * icon. setReady(true) refreshes the icon and the time text once, and setControlsVisible shows or
 * hides all five views together. Every resource id, context and cast goes through
 * ZeusTransformUtils with the package name "com.byted.rewards".
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全屏顶部操作栏：返回、分享、更多按钮，以及当前时间和电量显示。
 */
public class FullscreenTopToolbar extends BaseLayoutPlugin implements View.OnClickListener {

    public interface ToolbarListener {
        void onBackClick();

        void onShareClick();

        void onMoreClick();
    }

    /**
     * May be null; every click path checks it before calling it.
     */
    public ToolbarListener listener;
    public ImageView shareButton;
    public ImageView backButton;
    public ImageView moreButton;
    public TextView timeView;
    public ImageView batteryView;
    /**
     * Non-null exactly while a receiver is registered. registerBatteryReceiver uses this to avoid
     * registering twice, and unregisterBatteryReceiver uses it to skip when nothing is registered.
     */
    public BatteryReceiver batteryReceiver;
    public final int levelFull = 100;
    public final int levelHigh = 80;
    public final int levelMid = 60;
    public final int levelLow = 40;
    public final int levelCritical = 10;
    /**
     * The flag reaches the views only when setControlsVisible runs.
     */
    public boolean controlsVisible = false;
    /**
     * Starts at 100, so before the first battery broadcast updateBatteryIcon shows the full icon.
     */
    public int batteryLevel = 100;

    @Override
    public int getLayoutId() {
        return ZeusTransformUtils.mapRes(R.layout.native_m_plugin_top_toolbar, "layout", "native_m_plugin_top_toolbar");
    }

    @Override
    public void inflateInto(Context context, ViewGroup parent) {
        // The base class does the inflation. If its view is still null, the method returns before
        // any field is bound, and the view fields and click listeners stay unset.
        super.inflateInto((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), parent);
        if (view == null) {
            return;
        }
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(
                ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_back, "id", "microapp_m_video_fullscreen_back")
        ), ImageView.class, "com.byted.rewards");
        TextView titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(
                ZeusTransformUtils.mapRes(R.id.microapp_m_video_top_title, "id", "microapp_m_video_top_title")
        ), TextView.class, "com.byted.rewards");
        shareButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_share, "id", "microapp_m_video_fullscreen_right_share")), ImageView.class, "com.byted.rewards");
        moreButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_more, "id", "microapp_m_video_fullscreen_right_more")), ImageView.class, "com.byted.rewards");
        timeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_current_time, "id", "microapp_m_video_current_time")), TextView.class, "com.byted.rewards");
        batteryView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_battery_level, "id", "microapp_m_battery_level")), ImageView.class, "com.byted.rewards");

        // Tying the receiver to the icon's attachment means broadcasts are only received while the
        // toolbar is in a window, and the receiver is released when the toolbar is detached.
        batteryView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startBatteryMonitor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterBatteryReceiver((Context) ZeusTransformUtils.preCheckCast( ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"));
            }
        });

        ViewUtils.makeFocusable(backButton);
        ViewUtils.makeFocusable(shareButton);
        ViewUtils.makeFocusable(moreButton);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public void setToolbarListener(ToolbarListener listener) {
        this.listener = (ToolbarListener) ZeusTransformUtils.wrapperContextForParams(listener, ToolbarListener.class, "com.byted.rewards");
    }

    /**
     * Stores the flag first because updateControlsVisibility reads the field, not a parameter.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        updateControlsVisibility();
    }

    /**
     * GONE removes the views from layout, not just from sight, so the bar collapses when hidden.
     */
    private void updateControlsVisibility() {
        if (controlsVisible) {
            ViewUtils.setViewVisibility(timeView, View.VISIBLE);
            ViewUtils.setViewVisibility(batteryView, View.VISIBLE);
            ViewUtils.setViewVisibility(backButton, View.VISIBLE);
            ViewUtils.setViewVisibility(shareButton, View.VISIBLE);
            ViewUtils.setViewVisibility(moreButton, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(timeView, View.GONE);
            ViewUtils.setViewVisibility(batteryView, View.GONE);
            ViewUtils.setViewVisibility(backButton, View.GONE);
            ViewUtils.setViewVisibility(shareButton, View.GONE);
            ViewUtils.setViewVisibility(moreButton, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view's id against the mapped ids. Only the back, share and
        // more buttons have this class as their listener, and any other id falls through without
        // action.
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_more, "id", "microapp_m_video_fullscreen_right_more")) {
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_right_share, "id", "microapp_m_video_fullscreen_right_share")) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v.getId() == ZeusTransformUtils.mapRes(R.id.microapp_m_video_fullscreen_back, "id", "microapp_m_video_fullscreen_back")) {
            // The view's context is cast to Activity and passed to
            // ActivityFinder.INSTANCE.finishActivity before the listener hears onBackClick. A
            // context that is not an Activity fails this cast and throws ClassCastException.
            ActivityFinder.INSTANCE.finishActivity((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), Activity.class, "com.byted.rewards"));
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    /**
     * Only wraps the context and delegates; registration is skipped when a receiver already
     * exists.
     */
    private void startBatteryMonitor(Context context) {
        registerBatteryReceiver((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"));
    }

    public class BatteryReceiver extends PluginBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
            // Multiplying by 100 before dividing keeps integer precision: level 45 with scale 50
            // gives 4500 / 50 = 90. A missing extra reads as 0, and a scale of 0 makes the
            // division throw ArithmeticException.
            int intLevel = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL) * 100;
            int intScale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            batteryLevel = intLevel / intScale;
            updateBatteryIcon();
            VideoLogger.getInstance().log("battery: " + batteryLevel, false);
        }
    }

    /**
     * Registers on the application context rather than the view's context. Unregistering must
     * therefore use the application context too, which unregisterBatteryReceiver does.
     */
    private void registerBatteryReceiver(Context context) {
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ZeusTransformUtils.registerReceiver(
                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ctx.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"),
                    batteryReceiver,
                    filter,
                    "com.byted.rewards"
            );
        }
    }

    /**
     * Clearing the field after unregistering lets the next attach register a fresh receiver;
     * calling this when nothing is registered does nothing.
     */
    public void unregisterBatteryReceiver(Context context) {
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        if (batteryReceiver != null) {
            ZeusTransformUtils.unregisterReceiver(
                    (Context) ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(ctx.getApplicationContext(), "com.byted.rewards"),
                            Context.class,
                            "com.byted.rewards"
                    ),
                    batteryReceiver,
                    "com.byted.rewards"
            );
            batteryReceiver = null;
        }
    }

    /**
     * Buckets the level: 100 shows the full icon, 80–99 the 90 icon, 60–79 the 70 icon, 40–59 the
     * 50 icon, 10–39 the 30 icon and below 10 the 10 icon. For example, 85 picks the 90 icon. A
     * value above 100 matches no branch and leaves the icon unchanged.
     */
    private void updateBatteryIcon() {
        if (batteryView == null) return;
        if (batteryLevel == 100) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_100, "drawable", "native_m_battery_level_100"));
        } else if (batteryLevel < 100 && batteryLevel >= 80) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_90, "drawable", "native_m_battery_level_90"));
        } else if (batteryLevel < 80 && batteryLevel >= 60) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_70, "drawable", "native_m_battery_level_70"));
        } else if (batteryLevel < 60 && batteryLevel >= 40) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_50, "drawable", "native_m_battery_level_50"));
        } else if (batteryLevel < 40 && batteryLevel >= 10) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_30, "drawable", "native_m_battery_level_30"));
        } else if (batteryLevel < 10) {
            batteryView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.native_m_battery_level_10, "drawable", "native_m_battery_level_10"));
        }
    }

    /**
     * Writes the current time as 24-hour "HH:mm" in the default locale. In this class it is called
     * only from setReady, so the label is not updated again after that.
     */
    private void refreshVisibility() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String str = format.format(new Date());
        if (timeView != null) {
            timeView.setText(str);
        }
    }

    @Override
    public void setReady(boolean ready) {
        super.setReady(ready);
        if (ready) {
            updateBatteryIcon();
            refreshVisibility();
        }
    }

    @Override
    public int getViewId() {
        return ZeusTransformUtils.mapRes(R.id.microapp_m_video_top_layout, "id", "microapp_m_video_top_layout");
    }
}
