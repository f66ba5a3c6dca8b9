/*
 * Contract for a step-counting component that is attached to a Context, started, and queried for
 * enabled state, step count and status.
 */
package com.tt.ug.reward.game;

import android.content.Context;

public interface PedometerController {
    void attach(Context context);

    /**
     * 设置一个步数监听器
     */
    void setListener(IntListener listener);

    /**
     * 功能是否开启
     */
    boolean isEnabled();

    /**
     * 获取当前步数
     */
    int getStepCount();

    void start();

    /**
     * 获取状态
     */
    int getStatus();
}
