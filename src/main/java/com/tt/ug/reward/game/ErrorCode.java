/*
 * Numeric result codes for requests, with a lookup that turns a code into a user-facing Chinese
 * message.
 */
package com.tt.ug.reward.game;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int TOKEN_INVALID = 1;
    public static final int MISSING_PARAM = 22;
    public static final int TOO_FREQUENT = 26;
    public static final int CUSTOM_CHANNEL_ERROR = 8000;
    public static final int SERVER_ERROR = 999;
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int EMPTY_DATA = -3;
    public static final int NETWORK_UNAVAILABLE = -4;
    /**
     * Each defined constant has its own message; any other code, including unlisted server codes,
     * falls to the default message.
     */
    public static String getMessage(int code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case TOKEN_INVALID:
                return "access_token验证失败";
            case MISSING_PARAM:
                return "缺少必要参数";
            case TOO_FREQUENT:
                return "请求频繁";
            case CUSTOM_CHANNEL_ERROR:
                return "内容定制频道异常";
            case NETWORK_ERROR:
                return "网络异常";
            case PARSE_ERROR:
                return "数据解析异常";
            case EMPTY_DATA:
                return "数据返回为空";
            case SERVER_ERROR:
                return "服务器错误";
            case NETWORK_UNAVAILABLE:
                return "网络不可用";
            default:
                return "未知错误";
        }
    }
}
