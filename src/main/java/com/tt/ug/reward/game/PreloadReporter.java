package com.tt.ug.reward.game;

/**
 * A host's preload report sink, kept by PreloadManager for getReporter().
 */
public interface PreloadReporter {
}
