package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * 事件相关的
 */
public interface EventListener {

    /**
     * Events sent through PedometerManager are dropped when no listener is configured.
     */
    void onResult(PedometerData result);

    /**
     * 上报事件的接口
     *
     * @param type 事件类型
     * @param key 事件key
     * @param value 值
     */
    void onEvent(int type, String key, String value);

    /**
     * 上报数据给外部
     */
    void onJsonEvent(String key, JSONObject jsonObject);
}
