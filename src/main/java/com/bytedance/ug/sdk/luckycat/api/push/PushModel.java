/*
 * An immutable local push, with title, content and schema set in the constructor and handed to
 * AbsPushCallback's onIntercept and onShow.
 */
package com.bytedance.ug.sdk.luckycat.api.push;

/** A local push about to be shown. */
public class PushModel {
    private final String title;
    private final String content;
    private final String schema;

    public PushModel(String title, String content, String schema) {
        this.title = title;
        this.content = content;
        this.schema = schema;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Prints all three fields as given; a null field prints as "null".
     */
    @Override
    public String toString() {
        return "PushModel{title=" + title + ", content=" + content + ", schema=" + schema + "}";
    }
}
