package com.tt.rewards.game;

/**
 * Always enabled status provider.
 */
public class AlwaysEnabledChecker implements EnabledChecker {

    @Override
    public boolean isEnabled() {
        // A constant answer; no setting is consulted.
        return true;
    }

}
