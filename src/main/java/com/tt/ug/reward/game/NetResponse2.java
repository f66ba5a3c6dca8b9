/*
 * Raw network response whose defaults describe an empty one: a new empty header map on each call,
 * a null body and error, status 0 and an empty message. release does nothing unless a subclass
 * overrides it.
 */
package com.tt.ug.reward.game;

import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * 网络请求返回数据
 */
public abstract class NetResponse2 {
    public LinkedHashMap<String, String> getHeaders() {
        return new LinkedHashMap();
    }

    public InputStream getBody() {
        return null;
    }

    public int getStatusCode() {
        return 0;
    }

    public String getMessage() {
        return "";
    }

    public Throwable getError() {
        return null;
    }

    public void release() {
    }
}
