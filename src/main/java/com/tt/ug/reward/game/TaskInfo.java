package com.tt.ug.reward.game;

/**
 * One package-update task; its id keys the task's statistics in DownloadStatsRegistry.
 */
public class TaskInfo {
  private final long id;

  public TaskInfo(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }
}
