package app.system;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class TextSanitizer {
    static {
        String message = (String) ZeusTransformUtils.preCheckCast(NativeBridge.a(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
    }

    // Trims the text and replaces quotes and line breaks with spaces
    public static String sanitize(String str) {
        return (str == null || str.length() <= 0) ? "" : str.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ');
    }
}
