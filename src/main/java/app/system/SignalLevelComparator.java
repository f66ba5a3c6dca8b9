/*
 * Taking the absolute value puts -40 before -70, so the ascending sort lists the strongest signal
 * first. The comparator returns 1, 0 or -1 instead of a difference.
 */
package app.system;

import android.net.wifi.ScanResult;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Comparator;

// Orders scan results by the absolute value of their signal level
class SignalLevelComparator implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        ScanResult scanResult = (ScanResult) ZeusTransformUtils.preCheckCast(obj, ScanResult.class, "com.byted.rewards");
        ScanResult scanResult2 = (ScanResult) ZeusTransformUtils.preCheckCast(obj2, ScanResult.class, "com.byted.rewards");
        int abs = Math.abs(scanResult.level);
        int abs2 = Math.abs(scanResult2.level);
        if (abs > abs2) {
            return 1;
        }
        return abs == abs2 ? 0 : -1;
    }
}
