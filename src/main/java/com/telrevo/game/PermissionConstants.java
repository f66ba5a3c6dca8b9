/*
 * Holds the intent key for a permission list and three result strings, each prefixed with
 * GetPermissionActivity.
 */
package com.telrevo.game;

public final class PermissionConstants {

  public static final String PERMISSIONS_KEY = "permissions";

  public static final String PERMISSION_GRANTED =
      "GetPermissionActivity.permission_granted";
  public static final String PERMISSION_DENIED =
      "GetPermissionActivity.permission_denied";
  public static final String PERMISSION_REJECTED =
      "GetPermissionActivity.permission_rejected";

}
