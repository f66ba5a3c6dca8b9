/*
 * Implements EnabledChecker by reporting enabled unconditionally, with no state or configuration.
 */
package com.tt.rewards.game;

import com.tt.ug.reward.game.EnabledChecker;

/**
 * Always enabled status provider.
 */
public class AlwaysEnabledChecker implements EnabledChecker {

    @Override
    public boolean isEnabled() {
        return true;
    }

}
