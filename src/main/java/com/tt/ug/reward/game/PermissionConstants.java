/*
 * Fixed strings: three action names for GetPermissionActivity outcomes (granted, denied, rejected)
 * and the PERMISSION_SCOPE key "permissions".
 */
package com.tt.ug.reward.game;

public final class PermissionConstants {

    public static final String ACTION_GRANTED = "GetPermissionActivity.permission_granted";

    public static final String PERMISSION_SCOPE = "permissions";

    public static final String ACTION_DENIED = "GetPermissionActivity.permission_denied";
    public static final String ACTION_REJECTED = "GetPermissionActivity.permission_rejected";

}
