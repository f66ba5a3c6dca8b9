package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * The answer to a task's reward check: the schema to open for its reward, if any.
 */
public class CheckRewardResult {
    private final String schema;

    public CheckRewardResult(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }
}
