/*
 * Writes leveled log lines built from varargs pieces, dropping any call whose level is below the
 * threshold set by setLevel. The threshold starts at 0, so every level is logged until it is
 * raised; LEVEL_NONE (4) is above every level a method logs at and silences them all. Each call
 * takes a pooled LogRecord, joins the pieces into its builder, sends the text to a Log resolved
 * lazily from ServiceManager or else to the static Log methods, and then returns the record to the
 * pool.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

public class Logger4 {
  public static final int LEVEL_DEBUG = 0;
  public static final int LEVEL_INFO = 1;
  public static final int LEVEL_WARN = 2;
  public static final int LEVEL_ERROR = 3;
  public static final int LEVEL_NONE = 4;

  /**
   * Source retention: tools can check arguments against it, but it is not kept in class files.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ ElementType.FIELD, ElementType.PARAMETER })
  public @interface LogLevel {}

  private static int level;
  
  private static Log androidLog;
  /**
   * Resolves the service once and caches it; while the lookup yields null it is retried on every
   * call, and the static Log methods are used instead.
   */
  private static boolean isLogAvailable() {
    if (androidLog == null && ServiceManager.getInstance() != null) {
      androidLog = (Log) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(Log.class), Log.class, "com.byted.rewards");
    }
    return androidLog != null;
  }

  /**
   * Each level method returns before building anything when filtered, so filtered calls allocate
   * no text.
   */
  public static void debug(String tag, Object... msgs) {
    if (isLoggable(LEVEL_DEBUG) == false) return;
    LogRecord record = buildMessage(msgs);
    String msg = record.builder.toString();
    if (isLogAvailable()) androidLog.d(tag, msg);
    else Log.d(tag, msg);
    // The record is pooled again here, so nothing may keep it or its builder after this line.
    record.recycle();
  }

  public static void info(String tag, Object... msgs) {
    if (isLoggable(LEVEL_INFO) == false) return;
    LogRecord record = buildMessage(msgs);
    String msg = record.builder.toString();
    if (isLogAvailable()) androidLog.i(tag, msg);
    else Log.i(tag, msg);
    record.recycle();
  }

  public static void warn(String tag, Object... msgs) {
    if (isLoggable(LEVEL_WARN) == false) return;
    LogRecord record = buildMessage(msgs);
    String msg = record.builder.toString();
    if (isLogAvailable()) androidLog.w(tag, msg);
    else Log.w(tag, msg);
    record.recycle();
  }

  public static void error(String tag, Object... msgs) {
    if (isLoggable(LEVEL_ERROR) == false) return;
    LogRecord record = buildMessage(msgs);
    String msg = record.builder.toString();
    if (isLogAvailable()) androidLog.e(tag, msg);
    else Log.e(tag, msg);
    record.recycle();
  }

  private static Logger4.LogRecord buildMessage(Object... msgs) {
    LogRecord record = LogRecord.obtain();
    // Needs at least one argument: with none, the index is -1 and the lookup throws.
    Object last = msgs[msgs.length - 1];
    // A trailing Throwable is not printed as a piece; its stack trace is appended on a new line,
    // so ("x", e) becomes "x \n" plus the trace.
    if (ZeusTransformUtils.instanceOf(last, Throwable.class)) {
      record.throwable = (Throwable) ZeusTransformUtils.preCheckCast(last, Throwable.class, "com.byted.rewards");
      for (int i = 0, size = msgs.length - 1; i < size; i++) {
        record.builder.append(msgs[i]).append(" ");
      }
      record.builder.append("\n")
        .append(Log.getStackTraceString(record.throwable));
    } else {
      for (int i = 0, size = msgs.length; i < size; i++) {
        // Every piece gets a trailing space, so ("a", 5) yields "a 5 ".
        record.builder.append(msgs[i]).append(" ");
      }
    }
    return record;
  }

  // Pooled message buffer, reused between log calls.
  static class LogRecord {
    private static final Object poolLock = new Object();
    /**
     * Head of a singly linked stack of idle records, guarded by poolLock.
     */
    private static LogRecord pool;
    private static int maxPoolSize = 16;
    int poolSize = 0;
    LogRecord next;
    final StringBuilder builder = new StringBuilder(32);
    Throwable throwable;

    private LogRecord() {}

    /**
     * Pops the head under the lock and unlinks it, or creates a new record when the stack is
     * empty.
     */
    static Logger4.LogRecord obtain() {
      Logger4.LogRecord recycle = null;
      synchronized (poolLock) {
        if (pool != null) {
          recycle = pool;
          pool = recycle.next;
          recycle.next = null;
        }
      }
      return recycle == null ? new Logger4.LogRecord() : recycle;
    }

    void recycle() {
      // Clears text and throwable before pooling, so a reused record starts empty.
      builder.delete(0, builder.length());
      throwable = null;
      synchronized (poolLock) {
        if (poolSize < maxPoolSize) {
          next = pool;
          pool = this;
          poolSize++;
        }
      }
    }
  }

  public static void setLevel(@LogLevel int level) {
    Logger4.level = level;
  }

  /**
   * A call passes when its level is at least the threshold, e.g. threshold 2 lets warn and error
   * through.
   */
  static boolean isLoggable(int level) {
    return level >= Logger4.level;
  }
}
