package com.tt.ug.reward.game;

/**
 * Key class in RequestContext for the package a request produced.
 */
public final class UpdatePackageKey {
  private UpdatePackageKey() {
  }
}
