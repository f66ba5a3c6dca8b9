/*
 * Builds the UpdateCallback instances that fill in, and finally report, the DownloadStats record
 * for each task and channel. Each callback finds its record through
 * DownloadStatsRegistry.get(taskId).getChannelStats(channel), so records are shared state: several
 * callbacks write the same fields, and whichever hook runs last for a channel decides the stored
 * value. Most take the channel from the UpdatePackage in a Pair read from the request input under
 * PairDataKey or PairDataKeyAlt; the common callback reads the package from the request output and
 * hands the record to EventReporter.reportChannel.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Factories for update pipeline callbacks that record per-channel package statistics.
 */
public class PackageUpdateCallbacks {

    /**
     * Reports one channel's record when the request ends or fails, passing Common through to
     * EventReporter. The channel comes from the UpdatePackage in the request output under
     * UpdatePackageKey, not from an input pair.
     */
    public static UpdateCallback newCommonUpdateCallback(final Common common) {
        // Each call builds a new anonymous instance that holds only the captured Common; all
        // statistics live in DownloadStatsRegistry.
        return new UpdateCallback() {
            @Override
            public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onRequestEnd(requestContext, taskInfo);
                UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(requestContext.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats(updatePackage.getChannel());
                // Reporting happens on all three terminal hooks, so a request that ends in an
                // exception is still reported with whatever the record holds at that moment.
                EventReporter.reportChannel(downloadStats, common);
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(requestContext.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats(updatePackage.getChannel());
                EventReporter.reportChannel(downloadStats, common);
            }

            @Override
            public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onRequestException(requestContext, taskInfo, throwable);
                UpdatePackage updatePackage = (UpdatePackage) ZeusTransformUtils.preCheckCast(requestContext.getOutput(UpdatePackageKey.class), UpdatePackage.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats(updatePackage.getChannel());
                EventReporter.reportChannel(downloadStats, common);
            }
        };
    }
    /**
     * Writes the patch-merge result and time from the PairDataKey input. newCheckUpdateCallback
     * writes the same patchMergeSuccess and patchMergeError fields, so with both registered the
     * later hook's values are what remain.
     */
    public static UpdateCallback newStartFlagUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                // The Pair's second element is the UpdatePackage whose channel selects the record;
                // its first element, a Uri, is not used here.
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchMergeSuccess = true;
                // patchMergeTime is stamped on success and on failure alike, so it marks when the
                // step finished either way.
                downloadStats.patchMergeTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchMergeSuccess = false;
                downloadStats.patchMergeTime = SystemClock.uptimeMillis();
                // The error text is the throwable's message, which is null for exceptions built
                // without one.
                downloadStats.patchMergeError = throwable.getMessage();
            }
        };
    }
    /**
     * Writes the patch download outcome, keyed by the channel from the PairDataKey input.
     */
    public static UpdateCallback newFlagUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                // No timestamp is taken on success; patchDownloadEndTime and patchDownloadError
                // are written only from onException.
                downloadStats.patchDownloadSuccess = true;
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchDownloadSuccess = false;
                downloadStats.patchDownloadEndTime = SystemClock.uptimeMillis();
                downloadStats.patchDownloadError = throwable.getMessage();
            }
        };
    }
    /**
     * Writes the patch-merge outcome with patchMergeVerifyTime, a timestamp separate from
     * patchMergeTime, while sharing patchMergeSuccess and patchMergeError with
     * newStartFlagUpdateCallback.
     */
    public static UpdateCallback newCheckUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchMergeSuccess = true;
                // This sets patchMergeSuccess to true even if newStartFlagUpdateCallback recorded
                // a merge failure for the same channel earlier.
                downloadStats.patchMergeVerifyTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchMergeSuccess = false;
                downloadStats.patchMergeVerifyTime = SystemClock.uptimeMillis();
                downloadStats.patchMergeError = throwable.getMessage();
            }
        };
    }
    /**
     * Writes the full-unzip outcome, end time and error from the PairDataKeyAlt input on onEnd and
     * onException. newTimingUpdateCallback writes the same three fields, so the record keeps
     * whichever of the two ran last.
     */
    public static UpdateCallback newUnzipUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.fullUnzipSuccess = true;
                // For example, if this onEnd stamps 5000 and the timing callback's
                // onRequestException later stamps 5040, the record ends with fullUnzipSuccess
                // false and fullUnzipEndTime 5040.
                downloadStats.fullUnzipEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.fullUnzipSuccess = false;
                downloadStats.fullUnzipEndTime = SystemClock.uptimeMillis();
                downloadStats.fullUnzipError = throwable.getMessage();
            }
        };
    }
    /**
     * Writes the same full-unzip fields as newUnzipUpdateCallback, but from the request-level
     * hooks: onRequestEnd records success, and both onRequestException and onException record
     * failure with time and message.
     */
    public static UpdateCallback newTimingUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onRequestException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.fullUnzipSuccess = false;
                downloadStats.fullUnzipEndTime = SystemClock.uptimeMillis();
                downloadStats.fullUnzipError = throwable.getMessage();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                // This writes exactly what onRequestException writes, so whichever of the two is
                // delivered last sets fullUnzipEndTime.
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.fullUnzipSuccess = false;
                downloadStats.fullUnzipEndTime = SystemClock.uptimeMillis();
                downloadStats.fullUnzipError = throwable.getMessage();
            }


            @Override
            public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onRequestEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                // Success leaves fullUnzipError untouched, so a message from an earlier failure on
                // this record stays in place.
                downloadStats.fullUnzipSuccess = true;
                downloadStats.fullUnzipEndTime = SystemClock.uptimeMillis();
            }
        };
    }
    /**
     * Writes the full-check outcome, end time and error from the PairDataKeyAlt input; no other
     * callback here touches the fullCheck fields.
     */
    public static UpdateCallback newPreloadUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                // fullCheckError is not cleared on success.
                downloadStats.fullCheckSuccess = true;
                downloadStats.fullCheckEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKeyAlt.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.fullCheckSuccess = false;
                downloadStats.fullCheckEndTime = SystemClock.uptimeMillis();
                downloadStats.fullCheckError = throwable.getMessage();
            }
        };
    }
    /**
     * Writes the patch-unzip outcome, end time and error from the PairDataKey input on onEnd and
     * onException; newResultUpdateCallback writes the same fields from other hooks.
     */
    public static UpdateCallback newRetryUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchUnzipSuccess = true;
                downloadStats.patchUnzipEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchUnzipSuccess = false;
                downloadStats.patchUnzipError = throwable.getMessage();
                downloadStats.patchUnzipEndTime = SystemClock.uptimeMillis();
            }
        };
    }
    /**
     * onEnd only calls super, so a plain end records nothing; patch-unzip success is written from
     * onRequestEnd, and failure from both onRequestException and onException.
     */
    public static UpdateCallback newResultUpdateCallback() {
        return new UpdateCallback() {
            @Override
            public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onEnd(requestContext, taskInfo);
            }

            @Override
            public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onRequestException(requestContext, taskInfo, throwable);
                // Reads PairDataKey, while newTimingUpdateCallback reads PairDataKeyAlt for its
                // full-unzip fields.
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchUnzipSuccess = false;
                downloadStats.patchUnzipEndTime = SystemClock.uptimeMillis();
                downloadStats.patchUnzipError = throwable.getMessage();
            }

            @Override
            public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
                super.onException(requestContext, taskInfo, throwable);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchUnzipSuccess = false;
                downloadStats.patchUnzipEndTime = SystemClock.uptimeMillis();
                downloadStats.patchUnzipError = throwable.getMessage();
            }

            @Override
            public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
                super.onRequestEnd(requestContext, taskInfo);
                Pair<Uri, UpdatePackage> pair = (Pair) ZeusTransformUtils.preCheckCast(requestContext.getInput(PairDataKey.class), Pair.class, "com.byted.rewards");
                DownloadStats downloadStats = DownloadStatsRegistry.get(taskInfo.getId())
                        .getChannelStats((((UpdatePackage) ZeusTransformUtils.preCheckCast(pair.second, UpdatePackage.class, "com.byted.rewards"))).getChannel());
                downloadStats.patchUnzipSuccess = true;
                downloadStats.patchUnzipEndTime = SystemClock.uptimeMillis();
            }
        };
    }


    /**
     * Returns a new DownloadTimeCallback bound to the given context.
     */
    public static UpdateCallback newDownloadTimeCallback(Context context) {
        return new DownloadTimeCallback(context);
    }

    /**
     * Returns a DownloadStatCallback, which fills the download start, end and failure fields of
     * the same per-channel records.
     */
    public static UpdateCallback newDownloadStatCallback(Context context) {
        return new DownloadStatCallback(context);
    }

    /**
     * Returns a ChannelUpdateCallback, which reports every record of a task through
     * EventReporter.reportAll rather than a single channel.
     */
    public static UpdateCallback newChannelUpdateCallback(Context context, final Common common) {
        return new ChannelUpdateCallback(context, common);
    }
}
