/*
 * Records the timing and outcome of one download into the per-channel DownloadStats record of the
 * task. onStart fills in request parameters, URL, device info, package identity and the start
 * time. onEnd marks success and stamps the end time. onException marks failure, stamps the end
 * time and appends a failure record with the elapsed time. Every hook finds its record the same
 * way: the input under PairDataKeyAlt is a Pair of the download Uri and the UpdatePackage, and
 * that package's channel picks the entry from DownloadStatsRegistry.get(taskId).
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.StatisticModel;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * @Description 下载统计
 */
public final class DownloadStatCallback extends UpdateCallback {

    public final Context appContext;

    /**
     * The context is kept only for the DeviceInfoProvider lookup in onStart.
     */
    public DownloadStatCallback(Context context) {
        this.appContext = context;
    }

    @Override
    public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
        super.onEnd(requestContext, taskInfo);
        Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
        DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
        downloadStats.downloadSuccess = true;
        downloadStats.downloadEndTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onStart(RequestContext<T> requestContext, TaskInfo taskInfo) {
        super.onStart(requestContext, taskInfo);
        Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
        DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
        // req_type and api_version come from the request's string-keyed params, not from the
        // package pair.
        downloadStats.reqType = (Integer) ZeusTransformUtils.preCheckCast(requestContext.getParam("req_type"), Integer.class, "com.byted.rewards");
        downloadStats.apiVersion = (String) ZeusTransformUtils.preCheckCast(requestContext.getParam("api_version"), String.class, "com.byted.rewards");

        downloadStats.downloadUrl = ((Uri) ZeusTransformUtils.preCheckCast(pair.first, Uri.class, "com.byted.rewards")).toString();
        downloadStats.deviceInfo = DeviceInfoProvider.getDeviceInfo(appContext);
        // Times come from SystemClock.uptimeMillis, so they can be compared with each other but
        // are not wall-clock times; onException subtracts this value from its own end time.
        downloadStats.downloadStartTime = SystemClock.uptimeMillis();
        downloadStats.packageId = ((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards")).getFullPackage().getId();
        downloadStats.channel = (((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel();
        // Access key and group name are copied only when non-empty, so a blank value never
        // overwrites one already stored on the shared record.
        if (!TextUtils.isEmpty((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getAccessKey())) {
            downloadStats.accessKey = ((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards")).getAccessKey();
        }
        if (!TextUtils.isEmpty((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getGroupName())) {
            downloadStats.groupName = ((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards")).getGroupName();
        }
    }

    @Override
    public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
        super.onException(requestContext, taskInfo, throwable);
        Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
        DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
        final String url = ((Uri) ZeusTransformUtils.preCheckCast(pair.first, Uri.class, "com.byted.rewards")).toString();
        downloadStats.downloadSuccess = false;
        downloadStats.downloadEndTime = SystemClock.uptimeMillis();
        // Elapsed milliseconds since onStart; for example, a start of 1000 and an end of 1250 give
        // a cost of 250. If onStart never ran for this channel, downloadStartTime still holds
        // whatever value the record had.
        Long downloadCost = downloadStats.downloadEndTime - downloadStats.downloadStartTime;
        // Failures are appended rather than replaced, so repeated failures on the same channel
        // build up a list of URL, message and cost entries.
        downloadStats.downloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage(), downloadCost));
    }
}
