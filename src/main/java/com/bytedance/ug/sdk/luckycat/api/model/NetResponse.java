package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * One HTTP answer as the SDK's network layer hands it back: status code, message, body and response headers.
 */
public class NetResponse {
    /** The answer before any request was sent: no body, code 0. */
    public static final NetResponse DEFAULT = new NetResponse(0, "", "", "");

    private final int code;
    private final String msg;
    private final String content;
    private final String header;

    public NetResponse(int code, String msg, String content, String header) {
        this.code = code;
        this.msg = msg;
        this.content = content;
        this.header = header;
    }

    /** True for an HTTP 2xx answer. */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    /** The response headers as a JSON object text. */
    public String getHeader() {
        return header;
    }
}
