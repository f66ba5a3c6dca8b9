/*
 * getNetworkTypeFast reads the active connection. No connection, or one that is not connected,
 * gives NONE. Wi-Fi is refined by wifiBand from the link frequency, and mobile is mapped from the
 * radio subtype to a generation. Any exception thrown along the way is caught and answered with
 * UNKNOWN, so callers get a value instead of a failure.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on.
 */
public class NetworkUtils {
    /**
     * MOBILE and WIFI are the fallbacks: MOBILE for a mobile subtype the switch does not list, and
     * WIFI when the band cannot be told from the frequency.
     */
    public enum NetworkType {
        UNKNOWN,
        NONE,
        MOBILE,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_3G_H,
        MOBILE_3G_HP,
        MOBILE_4G,
        MOBILE_5G,
        WIFI,
        WIFI_24GHZ,
        WIFI_5GHZ
    }

    /** From the active connection: the Wi-Fi band, or the mobile generation from its radio type. */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkTypeFast(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as having no active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifiBand(context);
            }
            // Any other connection type, such as Ethernet, is reported as UNKNOWN rather than
            // guessed.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.UNKNOWN;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.MOBILE_2G;
                // HSDPA, HSUPA and HSPA share MOBILE_3G_H, and HSPA+ gets its own MOBILE_3G_HP,
                // apart from the plain 3G group below.
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return NetworkType.MOBILE_3G_H;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.MOBILE_3G_HP;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return NetworkType.MOBILE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.MOBILE_5G;
                // Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, fall back to generic MOBILE.
                default:
                    return NetworkType.MOBILE;
            }
        } catch (Exception e) {
            return NetworkType.UNKNOWN;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkType wifiBand(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            // The frequency is in MHz. With no manager or no connection info it is 0, which
            // matches neither band and ends at plain WIFI.
            int frequency = wifi == null ? 0 : wifi.getFrequency();
            // Both bounds are exclusive: 5180 MHz gives WIFI_5GHZ and 2437 MHz gives WIFI_24GHZ,
            // while an exact 2400 or 5900 falls through to WIFI.
            if (frequency > 4900 && frequency < 5900) {
                return NetworkType.WIFI_5GHZ;
            }
            if (frequency > 2400 && frequency < 2500) {
                return NetworkType.WIFI_24GHZ;
            }
        } catch (Exception e) {
            // no Wi-Fi state permission: the band stays unknown
        }
        return NetworkType.WIFI;
    }
}
