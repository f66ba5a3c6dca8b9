/*
 * Listener type accepted by PedometerHelper.setListener and PedometerController.setListener.
 */
package com.tt.ug.reward.game;

/**
 * 带int参数，没有返回值的回调接口
 */
public interface IntListener {
    void onValue(int value);
}
