package com.tt.ug.reward.game;

/** The SDK's default click handling for the host's buttons. */
public interface ClickListener {
}
