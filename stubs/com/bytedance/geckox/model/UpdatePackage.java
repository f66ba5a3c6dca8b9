// Stand-in for the package-update client's package record (com.bytedance.geckox.model, the maker's SDK, not
// served): plain values; the full package is the whole zip (its id), as against a patch.
package com.bytedance.geckox.model;

public class UpdatePackage {
    private final String accessKey;
    private final String groupName;
    private final String channel;
    private final Package fullPackage;

    public UpdatePackage(String accessKey, String groupName, String channel, long fullPackageId) {
        this.accessKey = accessKey;
        this.groupName = groupName;
        this.channel = channel;
        this.fullPackage = new Package(fullPackageId);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getChannel() {
        return channel;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public static class Package {
        private final long id;

        public Package(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
