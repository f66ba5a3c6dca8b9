/*
 * onStart records a task's first start time by task id. onRequestEnd or onRequestException removes
 * that time and logs the elapsed ms. Each override calls super first, so the base callback's
 * handling still runs.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long each update task took, from its first stage start to the end of the request.
 */
public class DownloadTimeCallback extends UpdateCallback {
  private final Context appContext;
  private final Map<Long, Long> startTimes = new ConcurrentHashMap<>();

  public DownloadTimeCallback(Context context) {
    this.appContext = context;
  }

  @Override
  public <T> void onStart(RequestContext<T> requestContext, TaskInfo taskInfo) {
    super.onStart(requestContext, taskInfo);
    // putIfAbsent keeps the earliest start when onStart fires several times for one task.
    startTimes.putIfAbsent(taskInfo.getId(), SystemClock.uptimeMillis());
  }

  @Override
  public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
    super.onRequestEnd(requestContext, taskInfo);
    logTime(taskInfo, "update end");
  }

  @Override
  public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
    super.onRequestException(requestContext, taskInfo, throwable);
    logTime(taskInfo, "update failed");
  }

  private void logTime(TaskInfo taskInfo, String what) {
    // Removing the entry stops the map from growing. It also means a second end or exception for
    // the same task logs -1.
    Long start = startTimes.remove(taskInfo.getId());
    // -1 marks a task whose start was never seen. With a start of 1000 and now 1350, the log reads
    // "cost:350ms".
    long cost = start == null ? -1 : SystemClock.uptimeMillis() - start;
    Logger2.debug("gecko-debug-tag", what, "task:" + taskInfo.getId(), "cost:" + cost + "ms",
        "package:" + appContext.getPackageName());
  }
}
