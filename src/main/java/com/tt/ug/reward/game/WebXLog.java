/*
 * Static logging front end: it filters calls by a global level, adds the WebX_ prefix to tags,
 * joins the arguments into one string and forwards the result to a single listener. With no
 * listener set, nothing is output. The level and listener are plain static fields that
 * WebXGlobal.init sets.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 日志打印类
 */
public class WebXLog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_NONE = 4;
    /**
     * Starts at 0 before setLogLevel, so every level passes the check, but nothing is emitted
     * until a listener is set.
     */
    public static int logLevel;
    public static WebXLogListener logListener;

    public interface WebXLogListener {
        void onError(String str, String str2);

        void onInfo(String str, String str2);

        void onThrowable(String str, String str2, Throwable th);

        void onVerbose(String str, String str2);

        void onWarn(String str, String str2);
    }

    /**
     * A call passes when its level is at least the threshold. For example, with logLevel 2,
     * verbose (0) and info (1) are dropped while warn (2) and error (3) pass.
     */
    public static boolean isLoggable(int i) {
        return i >= logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int i) {
        logLevel = i;
    }

    public static void setLogListener(WebXLogListener webXLogListener) {
        logListener = (WebXLogListener) ZeusTransformUtils.wrapperContextForParams(webXLogListener, WebXLogListener.class, "com.byted.rewards");
    }

    public static void verbose(String str, Object... objArr) {
        if (isLoggable(0) && logListener != null) {
            logListener.onVerbose(formatTag(str), formatArgs(objArr));
        }
    }

    public static void info(String str, Object... objArr) {
        if (isLoggable(1)) {
            String formatTag = formatTag(str);
            String formatArgs = formatArgs(objArr);
            if (logListener != null) {
                logListener.onInfo(formatTag, formatArgs);
            }
        }
    }

    public static void warn(String str, Object... objArr) {
        if (isLoggable(2)) {
            String formatTag = formatTag(str);
            String formatArgs = formatArgs(objArr);
            if (logListener != null) {
                logListener.onWarn(formatTag, formatArgs);
            }
        }
    }

    public static void error(String str, Object... objArr) {
        if (isLoggable(3)) {
            String formatTag = formatTag(str);
            String formatArgs = formatArgs(objArr);
            // A trailing Throwable routes the call to onThrowable. The message still contains the
            // throwable's text, because formatArgs formats every argument: error(tag, "failed", e)
            // produces " failed " followed by e's text, plus the stack trace.
            if (objArr.length <= 0 || !ZeusTransformUtils.instanceOf(objArr[objArr.length - 1], Throwable.class)) {
                if (logListener != null) {
                    logListener.onError(formatTag, formatArgs);
                }
                return;
            }
            logThrowable(formatTag, formatArgs, (Throwable) ZeusTransformUtils.preCheckCast(objArr[objArr.length - 1], Throwable.class, "com.byted.rewards"));
        }
    }

    public static void logThrowable(String str, String str2, Throwable th) {
        if (isLoggable(3)) {
            // The tag was already formatted by error; formatting it again changes nothing because
            // the WebX_ prefix is present.
            String formatTag = formatTag(str);
            if (logListener != null) {
                logListener.onThrowable(formatTag, str2, th);
            }
        }
    }

    /**
     * Examples: null or "" gives "WebX", "Foo" gives "WebX_Foo", and "WebX_Foo" is returned
     * unchanged.
     */
    public static String formatTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return "WebX";
        }
        if (!str.startsWith("WebX_")) {
            return "WebX_" + str;
        }
        return str;
    }

    /**
     * Each argument is preceded by a space, so the output starts with one. ("a", null, 3) gives "
     * a null 3", a null array gives "emptyLog", and an empty array gives "".
     */
    public static String formatArgs(Object[] objArr) {
        if (objArr == null) {
            return "emptyLog";
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objArr) {
            sb.append(" ");
            if (obj != null) {
                sb.append(obj);
            } else {
                sb.append("null");
            }
        }
        return sb.toString();
    }

}
