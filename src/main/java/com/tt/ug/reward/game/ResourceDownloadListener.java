package com.tt.ug.reward.game;

/**
 * Told about an update run: each download's start and end, then the run's end.
 */
public interface ResourceDownloadListener {
    void onUpdateFinished(ResourceUpdateResult result);

    void onDownloadStarted(ResourceEntity entity);

    void onDownloadFinished(ResourceDownloadResult result);
}
