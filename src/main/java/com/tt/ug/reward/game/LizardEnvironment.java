package com.tt.ug.reward.game;

import java.io.OutputStream;

/**
 * What the offline resource library needs from its host: the server, text fetches, file downloads and a log.
 */
public interface LizardEnvironment {
    String getHost();

    /** The body of a GET, or "" when it fails. */
    String fetchContent(String url);

    /** Writes the file at url to outputStream; false when it could not. */
    boolean downloadFile(String url, OutputStream outputStream);

    /** level is an android.util.Log level. */
    void logMessage(int level, String message, Throwable throwable);
}
