/*
 * Turns Wi-Fi scan results into a JSON array string. The list is sorted with
 * SignalLevelComparator, and the first ten results become objects holding the sanitized SSID and
 * BSSID. A null context, an empty or null list, or any failure in the outer block yields an empty
 * array string. Otherwise the result is trimmed.
 */
package app.system;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apk.util.AppUtils;

public class WifiScanner {
    // Returns up to ten scan results, strongest signal first, as a JSON array
    public static String getScanResultsJson(Context context) {
        String str = null;
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        JSONArray result = new JSONArray();
        if (wrappedContext == null) {
            return result.toString();
        }
        try {
            WifiManager wifiManager = (WifiManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService("wifi"), WifiManager.class, "com.byted.rewards");
            // The scan result getter is looked up by reflection
            Method declaredMethod = wifiManager.getClass().getDeclaredMethod(new String(AppUtils.hexToBytes("")));
            List scanResults = declaredMethod != null ? (List) ZeusTransformUtils.preCheckCast(declaredMethod.invoke(wifiManager), List.class, "com.byted.rewards") : null;
            if (scanResults == null || scanResults.size() <= 0) {
                return result.toString();
            }
            // Sorts the returned list in place.
            Collections.sort(scanResults, new SignalLevelComparator());
            // Stops at ten: with 25 results, only indices 0 to 9 are written.
            for (int i = 0; i < scanResults.size() && i < 10; i++) {
                JSONObject entry = new JSONObject();
                try {
                    // Each result is fetched once per field. A JSONException drops only that
                    // entry.
                    entry.put("ss", TextSanitizer.sanitize(((ScanResult) ZeusTransformUtils.preCheckCast(scanResults.get(i), ScanResult.class, "com.byted.rewards")).SSID));
                    entry.put("", TextSanitizer.sanitize(((ScanResult) ZeusTransformUtils.preCheckCast(scanResults.get(i), ScanResult.class, "com.byted.rewards")).BSSID));
                    result.put(entry);
                } catch (JSONException e) {
                }
            }
            str = result.toString();
        } catch (Throwable e) {
        }
        // str stays null if anything threw, giving "[]".
        return str == null ? "[]" : str.trim();
    }
}
