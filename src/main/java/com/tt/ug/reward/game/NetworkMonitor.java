/*
 * Tracks the device's network type in process-wide static state. getNetworkType prefers a
 * listener's answer when it reports something other than NONE. Otherwise it registers a
 * connectivity broadcast receiver once and, while the cached type is still UNKNOWN, queries
 * ConnectivityManager and TelephonyManager directly. After registration, each connectivity or
 * Wi-Fi broadcast re-runs detection and overwrites the cached type, so later calls read the
 * broadcast-driven value instead of querying again.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class NetworkMonitor {
    /**
     * Set once the receiver is registered, so repeated refreshes do not add more receivers.
     */
    private static boolean registered = false;
    /**
     * Last known type; it starts as UNKNOWN, the only value that makes refreshNetworkType run
     * direct detection.
     */
    private static NetworkType currentType;
    /**
     * Optional outside source of the type; while it is null or reports NONE, the receiver path is
     * used instead.
     */
    private static NetworkListener listener;

    static {
        currentType = NetworkType.UNKNOWN;
    }

    public NetworkMonitor() {
    }

    public static NetworkType getNetworkType(Context context) {
        // Refreshes the cached value first and then returns it, so the result may come from the
        // listener, a broadcast or a fresh detection.
        refreshNetworkType((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"));
        return currentType;
    }

    static void setNetworkType(NetworkType type) {
        currentType = type;
    }

    /**
     * Queries the system services on every call and never touches the cached type; any exception
     * on the way is reported as MOBILE.
     */
    public static NetworkType detectNetworkType(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ZeusTransformUtils.preCheckCast(context.getSystemService("connectivity"), ConnectivityManager.class, "com.byted.rewards");
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, maps to NONE.
            if (activeNetwork == null || !activeNetwork.isAvailable()) {
                return NetworkType.NONE;
            }

            int type = activeNetwork.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return NetworkType.WIFI;
            }

            if (type != ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }

            // Mobile connections are refined by radio technology: LTE becomes MOBILE_4G, the
            // listed UMTS, EVDO, HSPA and eHRPD variants become MOBILE_3G, and any other
            // technology stays MOBILE.
            TelephonyManager telephony = (TelephonyManager) ZeusTransformUtils.preCheckCast(context.getSystemService("phone"), TelephonyManager.class, "com.byted.rewards");
            int network = telephony.getNetworkType();
            switch (network) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.MOBILE_3G;
            }

            return NetworkType.MOBILE;
        } catch (Throwable t) {
            return NetworkType.MOBILE;
        }
    }

    private static void refreshNetworkType(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        // A listener answer of NONE counts as no answer and falls through to the receiver and
        // detection path.
        if (listener != null && listener.getNetworkType() != NetworkType.NONE) {
            currentType = listener.getNetworkType();
        } else {
            registerReceiver(context);
            // Detection runs only while the type is UNKNOWN; once a broadcast or an earlier
            // detection has set it, the cached value is kept.
            if (currentType == NetworkType.UNKNOWN) {
                currentType = detectNetworkType(context);
            }

        }
    }

    private static void registerReceiver(Context appContext) {
        appContext = (Context) ZeusTransformUtils.wrapperContextForParams(appContext, Context.class, "com.byted.rewards");
        // A null context skips registration and leaves the flag false, so a later call with a
        // context can still register.
        if (!registered && appContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            // Registers on the application context with the same three actions that onReceive
            // checks.
            ZeusTransformUtils.registerReceiver((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(appContext.getApplicationContext(),
                    "com.byted.rewards"), Context.class, "com.byted.rewards"), new NetworkChangeReceiver(), filter, "com.byted.rewards");
            registered = true;
        }
    }

    /**
     * Receiver that re-detects the network type and stores it as the cached type.
     */
    static class NetworkChangeReceiver extends PluginBroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
            // Any other action is ignored and leaves the cached type unchanged.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                    || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())
                    || "android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                setNetworkType(detectNetworkType(context));
            }

        }
    }

    /**
     * Supplies the network type in place of broadcast-driven detection.
     */
    public interface NetworkListener {
        NetworkType getNetworkType();
    }

    /**
     * Network categories, each with a fixed code from -1 for UNKNOWN up to 5 for MOBILE_4G, read
     * through getCode; detectNetworkType never returns MOBILE_2G or UNKNOWN.
     */
    public static enum NetworkType {
        UNKNOWN(-1),
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);

        final int code;

        private NetworkType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
