package com.tt.ug.reward.game;

/**
 * The end of an update run: code 0 when every type was listed and every changed file downloaded, else 1.
 */
public class ResourceUpdateResult {
    private final int code;

    public ResourceUpdateResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
