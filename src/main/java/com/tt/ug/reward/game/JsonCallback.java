/*
 * Receives either a parsed JSON body with headers and status, or a status with the error.
 */
package com.tt.ug.reward.game;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * json网络请求回调方法
 */
public interface JsonCallback {
    void onSuccess(JSONObject data, LinkedHashMap<String, String> headers, Integer statusCode);
    void onError(Integer statusCode, Throwable error);
}
