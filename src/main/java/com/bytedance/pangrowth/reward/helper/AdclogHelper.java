package com.bytedance.pangrowth.reward.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's own log file (files/adclog/reward.log): once initAdclog ran, every SDK log line is appended there,
 * tagged with the device id that initCloud gives (the id the log is filed under for upload; no upload here).
 */
public class AdclogHelper {
    private static volatile File logFile;
    private static volatile String did = "";

    public static synchronized void initAdclog(Context context) {
        File dir = new File(context.getFilesDir(), "adclog");
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "reward.log");
        }
    }

    public static void initCloud(Context context, String deviceId) {
        did = deviceId == null ? "" : deviceId;
        onALogEvent(Log.INFO, "Adclog", "cloud log for did " + did, null);
    }

    public static synchronized void onALogEvent(int level, String tag, String msg, Throwable tr) {
        File file = logFile;
        if (file == null) {
            return;
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(System.currentTimeMillis() + " " + level + " " + did + " " + tag + ": " + msg + "\n");
            if (tr != null) {
                out.write(Log.getStackTraceString(tr) + "\n");
            }
        } catch (IOException e) {
            Log.w("Adclog", "log write failed", e);
        }
    }

    /** The log file, or null before initAdclog. */
    public static File getLogFile() {
        return logFile;
    }
}
