package com.tt.ug.reward.game;

/**
 * Told once the server settings are in SettingsManager.
 */
public interface LizardReadyListener {
    void onSettingsReady();
}
