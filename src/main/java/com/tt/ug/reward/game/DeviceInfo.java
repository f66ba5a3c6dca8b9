/*
 * Gathers process and device facts for diagnostic text: app version and label, available memory,
 * pid and thread id, free storage on the data partition, and the current process name. The
 * Context-based lookups first pass the context through wrapperContextForParams. They turn any
 * failure into a debug log and a fallback value, so callers get no exception.
 * getFreeSpaceDescription builds on getAvailableBytes, and ZipUtils puts its text, the pid and the
 * thread id into zero-size unzip warnings.
 */
package com.tt.ug.reward.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Iterator;
import java.util.List;

public class DeviceInfo {
  /**
   * Sentinel that getAvailableBytes returns when StatFs rejects the path; getFreeSpaceDescription
   * also starts from it, so a missing data directory prints as "-1 B".
   */
  public static final long INVALID_SIZE = -1L;

  /**
   * On failure the four-letter string "null" is returned, not a null reference, while a null
   * versionName in the package info still comes back as null.
   */
  public static String getVersionName(Context context) {
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams((Object) context, Context.class,
        "com.byted.rewards");
    String versionName = "null";
    try {
      PackageManager packageManager = wrappedContext.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(wrappedContext.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      Logger2.debug("gecko-debug-tag", "getVersion:", e);
    }
    return versionName;
  }

  /**
   * Catches Throwable rather than only Exception, and returns an empty label both on failure and
   * when no ApplicationInfo is found.
   */
  public static String getAppName(Context context) {
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams((Object) context, Context.class,
        "com.byted.rewards");
    String applicationName = "";
    try {
      PackageManager packageManager = wrappedContext.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(wrappedContext.getPackageName(), 0);
      if (applicationInfo == null) {
        applicationName = "";
      } else {
        applicationName = applicationInfo.loadLabel(packageManager).toString();
      }
    } catch (Throwable th) {
      Logger2.debug("gecko-debug-tag", "getApplicationName:", th);
    }
    return applicationName;
  }

  /**
   * Returns MemoryInfo.availMem in bytes, or 0 when the service lookup, the cast or the query
   * throws.
   */
  public static long getAvailMemory(Context context) {
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams((Object) context, Context.class,
        "com.byted.rewards");
    ActivityManager am = null;
    try {
      am = (ActivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.ACTIVITY_SERVICE),
          ActivityManager.class, "com.byted.rewards");
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
      return mi.availMem;
    } catch (Exception e) {
      Logger2.debug("gecko-debug-tag", "getFreeMem:", e);
      return 0;
    }
  }


  public static int getMyPid() {
    return android.os.Process.myPid();
  }


  public static long getCurrentThreadId() {
    return Thread.currentThread().getId();
  }

  /**
   * Picks the largest unit the size reaches and drops the decimal above 100: 3,221,225,472 bytes
   * gives "3.0 GB", 157,286,400 gives "150 MB" and 52,428,800 gives "50.0 MB". The KB branch needs
   * strictly more than 1024, so exactly 1024 prints "1024 B". String.format uses the default
   * locale, so the decimal mark may be a comma.
   */
  public static String getFreeSpaceDescription() {
    long nFreeSize = INVALID_SIZE;

    if (Environment.getDataDirectory() != null) {
      nFreeSize = getAvailableBytes(Environment.getDataDirectory().getPath());
    }
    if (nFreeSize >= (1024 * 1024 * 1024)) {
      float freeSizeFloat = (float) (nFreeSize) / (1024 * 1024 * 1024);
      return String.format("%.1f GB", freeSizeFloat);
    } else if (nFreeSize >= 1024 * 1024) {
      float freeSizeFloat = (float) (nFreeSize) / (1024 * 1024);
      String patten = freeSizeFloat > 100 ? "%.0f MB" : "%.1f MB";
      return String.format(patten, freeSizeFloat);
    } else if (nFreeSize > (1024)) {
      float freeSizeFloat = (float) (nFreeSize) / 1024;
      String patten = freeSizeFloat > 100 ? "%.0f KB" : "%.1f KB";
      return String.format(patten, freeSizeFloat);
    }
    return String.format("%d B", nFreeSize);
  }

  /**
   * Multiplies block size by available blocks. Before API 18 the int getters are cast to long
   * first, because 4,096 times 1,000,000 blocks is about 4.1e9 and would overflow int. Only
   * IllegalArgumentException is mapped to INVALID_SIZE.
   */
  public static long getAvailableBytes(String filePath) {
    try {
      StatFs stat = new StatFs(filePath);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
      } else {
        return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
      }
    } catch (IllegalArgumentException e) {
      return INVALID_SIZE;
    }
  }


  /**
   * Scans the running app processes for the entry whose pid equals this process. The result is
   * null when the list is null, nothing matches, or any step throws.
   */
  public static String getProcessName(Context context) {
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams((Object) context, Context.class,
        "com.byted.rewards");
    String processName = null;
    ActivityManager am = null;
    try {
      int myPid = android.os.Process.myPid();
      am = (ActivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.ACTIVITY_SERVICE),
          ActivityManager.class, "com.byted.rewards");
      List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
      if (runningApps == null) {
        return null;
      }
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
      while (iterator.hasNext()) {
        ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) ZeusTransformUtils
            .preCheckCast(iterator.next(), ActivityManager.RunningAppProcessInfo.class, "com.byted.rewards");
        if (procInfo.pid == myPid) {
          processName = procInfo.processName;
          break;
        }
      }
    } catch (Exception e) {
      Logger2.debug("gecko-debug-tag", "getProcessName:", e);
    }
    return processName;
  }

}
