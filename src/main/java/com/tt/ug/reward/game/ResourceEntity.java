/*
 * Holds one offline resource as the server listed it and ResourceManager keeps it: type, name,
 * version, size, download URL and the local file it lives in.
 */
package com.tt.ug.reward.game;

import java.io.File;

/**
 * One offline resource: its type (css, js, media), name, version, size and the file it is kept in.
 */
public class ResourceEntity {
    private final String type;
    private final String resourceName;
    /**
     * Compared with equals against a fresh listing to decide whether the file must be downloaded
     * again.
     */
    private final String version;
    private final long size;
    private final String url;
    /**
     * The file can be absent, so callers check exists() before using it.
     */
    private final File cacheFile;

    public ResourceEntity(String type, String resourceName, String version, long size, String url, File cacheFile) {
        this.type = type;
        this.resourceName = resourceName;
        this.version = version;
        this.size = size;
        this.url = url;
        this.cacheFile = cacheFile;
    }

    public String getType() {
        return type;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public File getCacheFile() {
        return cacheFile;
    }
}
