/*
 * Debug logging gated by a global level. log drops null content, then writes through the static
 * sink only when the sink reports the debug level as enabled. By default the sink is a singleton
 * that writes with Log.d.
 */
package com.tt.ug.reward.game;

import android.util.Log;

/**
 * 预加载日志
 */
public class PreloadLog {
    /** 默认级别为4（INFO），此时不输出DEBUG日志 */
    private static int level = 4;
    /** 日志回调 */
    private static LogSink sink = AndroidLogSink.getInstance();

    public static void setLevel(int level) {
        PreloadLog.level = level;
    }

    public static int getLevel() {
        return level;
    }

    public static void log(String tag, String content) {
        if (content == null) {
            return;
        }
        // 3对应DEBUG级别，仅当当前级别小于3时输出
        if (sink.isEnabled(3)) {
            sink.write(tag, content);
        }
    }

    /**
     * 日志回调Sink
     */
    public abstract static class LogSink {
        /**
         * Enabled when the global level is below the level asked for: with the default 4,
         * isEnabled(3) is false, and after setLevel(2) it is true.
         */
        public boolean isEnabled(int level) {
            return PreloadLog.getLevel() < level;
        }

        /**
         * 子类重写此方法
         */
        public void write(String tagName, String content) {

        }
    }

    /**
     * 安卓日志Sink
     */
    static class AndroidLogSink extends LogSink {
        private AndroidLogSink() {
        }

        /**
         * 单例
         */
        static AndroidLogSink getInstance() {
            // The Holder class defers creating the sink until the first call, and class loading
            // guarantees a single instance.
            return PreloadLog.AndroidLogSink.Holder.INSTANCE;
        }

        @Override
        public void write(String tagName, String content) {
            Log.d(tagName, content);
        }

        /**
         * 单例Holder
         */
        static class Holder {
            private static final PreloadLog.AndroidLogSink INSTANCE = new PreloadLog.AndroidLogSink();

            Holder() {
            }
        }
    }
}
