/*
 * sendEvent on the singleton forwards an event to LuckyCatConfigManager. reportAll walks one
 * task's channel records, and reportChannel flattens each DownloadStats into a
 * "pangrowth_luckycat_package_update" event. report turns a package-update message into a
 * "pangrowth_luckycat_package_message" event. An exception while building or sending either event
 * is logged as a warning, not thrown.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.statistic.model.EventMessageModel;
import com.bytedance.geckox.statistic.model.StatisticModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends an analytics event through LuckyCatConfigManager; the package-update statistics go the same way.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, JSONObject params) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, params);
    }

    /** Reports every channel record of one update task. */
    public static void reportAll(Context context, Common common, DownloadStatsRegistry.TaskStats taskStats) {
        // getAllChannelStats returns a copy, so this loop is unaffected by channels added by other
        // threads meanwhile. One event is sent per channel.
        for (DownloadStats stats : taskStats.getAllChannelStats().values()) {
            reportChannel(stats, common);
        }
    }

    /** Reports one channel's record of an update task. */
    public static void reportChannel(DownloadStats stats, Common common) {
        try {
            JSONArray failures = new JSONArray();
            for (StatisticModel.PackageStatisticModel.DownloadFailRecords record : stats.downloadFailRecords) {
                // Each failed attempt becomes an object with url, reason and cost, in list order.
                failures.put(new JSONObject().put("url", record.url).put("reason", record.reason).put("cost", record.cost));
            }
            // A null String or Integer field, such as an unset error, drops its key, because
            // org.json removes a key that is put with null.
            JSONObject params = new JSONObject()
                    .put("channel", stats.channel).put("access_key", stats.accessKey).put("group_name", stats.groupName)
                    .put("package_id", stats.packageId).put("req_type", stats.reqType).put("api_version", stats.apiVersion)
                    .put("device_info", stats.deviceInfo).put("download_url", stats.downloadUrl)
                    .put("download_success", stats.downloadSuccess)
                    .put("download_cost", stats.downloadEndTime - stats.downloadStartTime).put("download_fail_records", failures)
                    .put("patch_download_success", stats.patchDownloadSuccess).put("patch_download_error", stats.patchDownloadError)
                    .put("patch_merge_success", stats.patchMergeSuccess).put("patch_merge_error", stats.patchMergeError)
                    .put("patch_unzip_success", stats.patchUnzipSuccess).put("patch_unzip_error", stats.patchUnzipError)
                    .put("full_unzip_success", stats.fullUnzipSuccess).put("full_unzip_error", stats.fullUnzipError)
                    .put("full_check_success", stats.fullCheckSuccess).put("full_check_error", stats.fullCheckError);
            // An exception anywhere above, including in sending, is caught below, so one bad
            // record does not stop reportAll from reporting the other channels.
            getInstance().sendEvent("pangrowth_luckycat_package_update", params);
        } catch (Exception e) {
            Logger2.warn("gecko-debug-tag", "report channel:", e);
        }
    }

    /** Reports one package-update message (e.g. an unzip size warning). */
    public static void report(EventMessageModel model) {
        try {
            // getExtra is put as returned; a null extra leaves the key out.
            getInstance().sendEvent("pangrowth_luckycat_package_message", new JSONObject()
                    .put("event_type", model.getEventType()).put("sub_type", model.getSubType())
                    .put("err_msg", model.getErrMsg()).put("extra", model.getExtra()));
        } catch (Exception e) {
            Logger2.warn("gecko-debug-tag", "report message:", e);
        }
    }
}
