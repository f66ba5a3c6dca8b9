package com.bytedance.ies.xbridge.system.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tt.ug.reward.game.PermissionConstants;
import com.tt.ug.reward.game.PermissionHelper;

/**
 * Asks for the permissions named in the start intent (PermissionConstants.PERMISSION_SCOPE) through
 * PermissionHelper, then tells the app the outcome by broadcast, with the permissions: ACTION_GRANTED,
 * ACTION_DENIED, or ACTION_REJECTED when the system will not ask again; and closes.
 */
public class GetPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 4097;

    private String[] permissions;

    /** Held here: PermissionHelper keeps its pending callback only softly. */
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int requestCode) {
            finishWith(PermissionConstants.ACTION_GRANTED);
        }

        @Override
        public void onDenied(String permission) {
            boolean askAgain = permission.isEmpty() || shouldShowRequestPermissionRationale(permission);
            finishWith(askAgain ? PermissionConstants.ACTION_DENIED : PermissionConstants.ACTION_REJECTED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(PermissionConstants.PERMISSION_SCOPE);
        if (permissions == null) {
            finish();
            return;
        }
        PermissionHelper.getInstance().requestPermissions(this, permissions, REQUEST_CODE, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No results: the request was cancelled.
        String denied = grantResults.length == 0 ? "" : null;
        for (int i = 0; i < grantResults.length && denied == null; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        if (denied == null) {
            PermissionHelper.getInstance().notifyGranted(requestCode);
        } else {
            PermissionHelper.getInstance().notifyDenied(denied);
        }
    }

    private void finishWith(String action) {
        sendBroadcast(new Intent(action).setPackage(getPackageName())
                .putExtra(PermissionConstants.PERMISSION_SCOPE, permissions));
        finish();
    }
}
