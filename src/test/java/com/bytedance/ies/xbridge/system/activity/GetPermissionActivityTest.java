/*
 * Drives GetPermissionActivity under Robolectric for a two-permission calendar scope. Each round
 * starts the activity, feeds one set of results to onRequestPermissionsResult and reads which
 * broadcast it sent. Granted, rejected, denied and cancelled answers are covered, and every round
 * must also close the activity.
 */
package com.bytedance.ies.xbridge.system.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tt.ug.reward.game.PermissionConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetPermissionActivityTest {
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> answers = new ArrayList<>();

    /** J35: the user's answer comes back as the broadcast its action names; the screen closes. */
    @Test
    public void answerIsBroadcast() {
        IntentFilter filter = new IntentFilter(PermissionConstants.ACTION_GRANTED);
        filter.addAction(PermissionConstants.ACTION_DENIED);
        filter.addAction(PermissionConstants.ACTION_REJECTED);
        // One receiver collects every broadcast of the test in order, so answers.get(0) is the
        // first, granted, round.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        assertEquals(PermissionConstants.ACTION_GRANTED, answer(PERMISSION_GRANTED, PERMISSION_GRANTED));
        assertEquals(CALENDAR[1], answers.get(0).getStringArrayExtra(PermissionConstants.PERMISSION_SCOPE)[1]);
        // denied for good: the system will not ask again
        assertEquals(PermissionConstants.ACTION_REJECTED, answer(PERMISSION_GRANTED, PERMISSION_DENIED));
        // Once the system would show a rationale for the denied permission, the same denial reads
        // as ACTION_DENIED instead of ACTION_REJECTED.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALENDAR[1], true);
        assertEquals(PermissionConstants.ACTION_DENIED, answer(PERMISSION_GRANTED, PERMISSION_DENIED));
        // cancelled: no results
        assertEquals(PermissionConstants.ACTION_DENIED, answer());
    }

    private String answer(int... results) {
        Intent ask = new Intent(app, GetPermissionActivity.class).putExtra(PermissionConstants.PERMISSION_SCOPE, CALENDAR);
        GetPermissionActivity activity = Robolectric.buildActivity(GetPermissionActivity.class, ask).setup().get();
        // The request code must be the one the activity asked with, taken from the shadow's last
        // permission request, so the result matches its request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No results stand for a cancelled dialog, which also comes with an empty permission
        // array.
        activity.onRequestPermissionsResult(request.requestCode, results.length == 0 ? new String[0] : CALENDAR, results);
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the last answer is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return answers.get(answers.size() - 1).getAction();
    }
}
