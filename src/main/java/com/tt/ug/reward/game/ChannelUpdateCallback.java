/*
 * Sends every statistic collected for a task once its request ends or fails. Each of the three
 * overridden hooks first runs the superclass behaviour, then looks up the task's record in
 * DownloadStatsRegistry by task id and passes it, with the stored context and Common, to
 * EventReporter.reportAll.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.geckox.model.Common;

public final class ChannelUpdateCallback extends UpdateCallback {
    public final Context appContext;
    public final Common common;

    public ChannelUpdateCallback(Context context, Common common) {
        this.appContext = context;
        this.common = common;
    }

    @Override
    public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
        // Super runs first, so the base hook's handling happens before the report is sent.
        super.onRequestEnd(requestContext, taskInfo);
        EventReporter.reportAll(appContext, common, DownloadStatsRegistry.get(taskInfo.getId()));
    }

    @Override
    public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
        super.onException(requestContext, taskInfo, throwable);
        EventReporter.reportAll(appContext, common, DownloadStatsRegistry.get(taskInfo.getId()));
    }

    @Override
    public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
        super.onRequestException(requestContext, taskInfo, throwable);
        EventReporter.reportAll(appContext, common, DownloadStatsRegistry.get(taskInfo.getId()));
    }
}
