package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * The server's answer to an uploaded invite code: the popup text, the page to open and the whole answer.
 */
public class InviteCodeModel {
    private String title;
    private String schema;
    private String originResponse;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getOriginResponse() {
        return originResponse;
    }

    public void setOriginResponse(String originResponse) {
        this.originResponse = originResponse;
    }
}
