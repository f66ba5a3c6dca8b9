package com.tt.ug.reward.game;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistics of every update task, by task id; an entry is made on first use.
 */
public class DownloadStatsRegistry {
  private static final Map<Long, TaskStats> TASKS = new ConcurrentHashMap<>();

  public static TaskStats get(long taskId) {
    TaskStats stats = TASKS.get(taskId);
    if (stats == null) {
      TASKS.putIfAbsent(taskId, new TaskStats(taskId));
      stats = TASKS.get(taskId);
    }
    return stats;
  }

  /**
   * One task's statistics, one record per channel.
   */
  public static class TaskStats {
    public final long taskId;
    private final Map<String, DownloadStats> channels = new LinkedHashMap<>();

    TaskStats(long taskId) {
      this.taskId = taskId;
    }

    public synchronized DownloadStats getChannelStats(String channel) {
      DownloadStats stats = channels.get(channel);
      if (stats == null) {
        stats = new DownloadStats();
        stats.channel = channel;
        channels.put(channel, stats);
      }
      return stats;
    }

    public synchronized Map<String, DownloadStats> getAllChannelStats() {
      return new LinkedHashMap<>(channels);
    }
  }
}
