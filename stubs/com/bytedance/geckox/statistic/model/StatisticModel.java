// Stand-in for the package-update client's statistics model (com.bytedance.geckox.statistic.model, the maker's
// SDK, not served): only the download-failure record the callers make.
package com.bytedance.geckox.statistic.model;

public class StatisticModel {
    public static class PackageStatisticModel {
        public static class DownloadFailRecords {
            public final String url;
            public final String reason;
            public final Long cost;

            public DownloadFailRecords(String url, String reason, Long cost) {
                this.url = url;
                this.reason = reason;
                this.cost = cost;
            }
        }
    }
}
