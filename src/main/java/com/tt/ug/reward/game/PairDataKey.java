package com.tt.ug.reward.game;

/**
 * Key class in RequestContext for the (download Uri, package) pair of the patch stages.
 */
public final class PairDataKey {
  private PairDataKey() {
  }
}
