/*
 * Single-method callback that receives the raw NetResponse2 of a request.
 */
package com.tt.ug.reward.game;

/**
 * 网络请求回调方法
 */
public interface ResponseCallback {
    void onResponse(NetResponse2 response);
}
