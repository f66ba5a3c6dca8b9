package com.tt.ug.reward.game;

/**
 * One file download: code 0 when it is in the cache, 1 when it failed; duration in ms.
 */
public class ResourceDownloadResult {
    private final int code;
    private final ResourceEntity entity;
    private final long duration;

    public ResourceDownloadResult(int code, ResourceEntity entity, long duration) {
        this.code = code;
        this.entity = entity;
        this.duration = duration;
    }

    public int getCode() {
        return code;
    }

    public ResourceEntity getEntity() {
        return entity;
    }

    public long getDuration() {
        return duration;
    }
}
