/*
 * Base callback for a request's lifecycle with no-op hooks; subclasses override only the events
 * they need.
 */
package com.tt.ug.reward.game;

import android.os.SystemClock;

public abstract class RequestListener<T> {
    /**
     * Monotonic start mark, taken at construction and reset in onStart, so elapsed time counts
     * from the start of the request.
     */
    protected long startTime = SystemClock.elapsedRealtime();

    public Class<?> getType() {
        return String.class;
    }

    public void onStart(Request2 request) {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onProgress(Request2 request, float progress) {
    }

    public void onFailure(Request2 request, int errorCode, String message, Throwable throwable) {
    }

    public void onSuccess(Request2 request, Response2<T> data) {
    }

    public void onFinish(Request2 request) {
    }
}
