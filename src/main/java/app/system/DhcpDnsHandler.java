/*
 * Returns the first and second DNS servers from WifiManager's DHCP info as a JSON array string.
 * Each address is built from four masked octets joined by a separator taken from NativeBridge.a.
 * The AppHolder context is wrapped, then its application context is wrapped again before the
 * service lookup, whose name also comes from NativeBridge.a. Any failure is caught, and the caller
 * gets the array as filled so far: empty, one entry or both.
 */
package app.system;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONArray;

final class DhcpDnsHandler extends Dispatcher.ProxyHandler {
    @Override
    public Object call(int methodId, long flags, String refIndex, Object extra) throws Throwable {
        DhcpInfo dhcpInfo;
        JSONArray dnsArray = new JSONArray();
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        Context systemServiceAppContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        try {
            // If the cast or getDhcpInfo fails, or reading a field throws, the catch below returns
            // the array built up to that point.
            dhcpInfo = ((WifiManager) ZeusTransformUtils.preCheckCast(systemServiceAppContext.getSystemService((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")), WifiManager.class, "com.byted.rewards")).getDhcpInfo();
            // Each DNS address is written octet by octet, lowest byte first
            StringBuilder sb = new StringBuilder();
            // The low byte is taken first. For example, 0x0101A8C0 yields 192, 168, 1, 1. The &
            // 255 also strips the sign bits that >> copies in when the top octet is 128 or more.
            sb.append(dhcpInfo.dns1 & 255);
            sb.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb.append((dhcpInfo.dns1 >> 8) & 255);
            sb.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb.append((dhcpInfo.dns1 >> 16) & 255);
            sb.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb.append((dhcpInfo.dns1 >> 24) & 255);
            // The first server is stored before dns2 is read, so a failure in the second block
            // still returns one entry.
            dnsArray.put(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(dhcpInfo.dns2 & 255);
            sb2.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb2.append((dhcpInfo.dns2 >> 8) & 255);
            sb2.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb2.append((dhcpInfo.dns2 >> 16) & 255);
            sb2.append((String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            sb2.append((dhcpInfo.dns2 >> 24) & 255);
            dnsArray.put(sb2.toString());
        } catch (Throwable e) {
            String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
        // Returns the array's string form, which is "[]" when nothing was added.
        return dnsArray.toString();
    }
}
