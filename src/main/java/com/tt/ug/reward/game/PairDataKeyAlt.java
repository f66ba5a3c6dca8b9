package com.tt.ug.reward.game;

/**
 * Key class in RequestContext for the (download Uri, package) pair of the full-package stages.
 */
public final class PairDataKeyAlt {
  private PairDataKeyAlt() {
  }
}
