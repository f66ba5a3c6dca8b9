/*
 * Plain mutable record with no locking of its own. DownloadStatsRegistry creates one per channel
 * and sets channel, the update callbacks fill in the rest, and EventReporter.reportChannel turns
 * the fields into event params.
 */
package com.tt.ug.reward.game;

import com.bytedance.geckox.statistic.model.StatisticModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of one channel's package in one update task, filled in by the update callbacks. Times
 * are SystemClock.uptimeMillis values.
 */
public class DownloadStats {
  public String channel;
  public String accessKey;
  public String groupName;
  public long packageId;
  /**
   * A boxed Integer, so it can stay null. In reportChannel a null value leaves the req_type key
   * out of the event.
   */
  public Integer reqType;
  public String apiVersion;
  public String deviceInfo;

  public String downloadUrl;
  public boolean downloadSuccess;
  public long downloadStartTime;
  /**
   * reportChannel sends end minus start as download_cost. With both still 0, the cost is 0.
   */
  public long downloadEndTime;
  public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> downloadFailRecords = new ArrayList<>();

  public boolean patchDownloadSuccess;
  public long patchDownloadEndTime;
  public String patchDownloadError;

  public boolean patchMergeSuccess;
  public long patchMergeTime;
  public long patchMergeVerifyTime;
  public String patchMergeError;

  public boolean patchUnzipSuccess;
  public long patchUnzipEndTime;
  public String patchUnzipError;

  public boolean fullUnzipSuccess;
  public long fullUnzipEndTime;
  public String fullUnzipError;

  public boolean fullCheckSuccess;
  public long fullCheckEndTime;
  public String fullCheckError;
}
