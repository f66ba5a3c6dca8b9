/*
 * Consulted by PedometerManager.isEnabled; when none is configured the feature counts as enabled.
 */
package com.tt.ug.reward.game;

/**
 * 判断功能是否开启
 */
public interface EnabledChecker {
    boolean isEnabled();
}
