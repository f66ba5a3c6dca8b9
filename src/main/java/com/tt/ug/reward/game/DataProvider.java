/*
 * Host-supplied source of provider data and action-keyed data requests, which may throw.
 */
package com.tt.ug.reward.game;

public interface DataProvider {

    String getProviderData();

    /**
     * 请求数据
     */
    String requestData(int action, String data) throws Exception;
}
