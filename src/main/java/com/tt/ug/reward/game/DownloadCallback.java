/*
 * Download events: progress, total length, the finished file, or the failure.
 */
package com.tt.ug.reward.game;

import java.io.File;

public interface DownloadCallback {
    void onProgress(int progress);
    void onLength(long totalLength);
    void onComplete(File file);
    void onError(Exception exception);
}
