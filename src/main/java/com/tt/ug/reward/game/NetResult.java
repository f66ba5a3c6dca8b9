/*
 * Text-body counterpart of NetResponse2; defaults give fresh empty headers, a null body, code and
 * error, and an empty message.
 */
package com.tt.ug.reward.game;

import java.util.LinkedHashMap;

public abstract class NetResult {

    public LinkedHashMap<String, String> getHeaders() {
        return new LinkedHashMap();
    }

    public String getBody() {
        return null;
    }

    public Integer getCode() {
        return null;
    }

    public String getMessage() {
        return "";
    }

    public Throwable getError() {
        return null;
    }
}
