package com.tt.ug.reward.game;

/** The SDK's own click handling, used when the host gives none. */
public class DefaultClickListener implements ClickListener {
}
