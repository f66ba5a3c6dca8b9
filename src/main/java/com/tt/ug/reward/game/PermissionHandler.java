/*
 * Abstract handler, built on the default or a given Looper, receiving the array of denied
 * permissions.
 */
package com.tt.ug.reward.game;

import android.os.Looper;

public abstract class PermissionHandler extends BaseHandler {
  public PermissionHandler() {}
  public PermissionHandler(Looper looper) {
    super(looper);
  }
  public abstract void onPermissionResult(String[] deniedPermissions);
}
