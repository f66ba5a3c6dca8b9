/*
 * Checks runtime permissions and requests missing ones through a FragmentProxy or an Activity,
 * reporting the outcome to a PermissionCallback. When a request is handed to
 * ZeusTransformUtils.requestPermissions on API 23 and up, the callback is kept in the single
 * shared pendingCallback slot. The result then arrives only when the host later calls
 * notifyGranted or notifyDenied. Immediate outcomes, such as already granted, invalid input or
 * older API levels, call the callback directly. The single instance is reached through
 * getInstance.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.impl.base.FragmentProxy;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {
    /**
     * Maps a permission name to a string resource id read by buildDeniedMessage; ids of 0 or less
     * add no text.
     */
    private static Map<String, Integer> permissionMessages = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is created when PermissionHolder is first loaded, which is the first
     * getInstance call, and the JVM runs that initialization once.
     */
    static class PermissionHolder {
        private static PermissionHelper INSTANCE = new PermissionHelper();

        private PermissionHolder() {
        }
    }

    public static PermissionHelper getInstance() {
        return PermissionHolder.INSTANCE;
    }

    private PermissionHelper() {
    }

    /**
     * Callback of the last request handed to the system. A newer request replaces it, and the
     * garbage collector may clear the soft reference, in which case notifications are dropped. It
     * is not cleared after a notification, so a second notify call reaches the same callback
     * again.
     */
    private SoftReference<PermissionCallback> pendingCallback;

    /**
     * 通知权限已经授权
     */
    public void notifyGranted(int requestCode) {
        if (pendingCallback == null) return;
        // get() returns null once the soft reference is cleared, and the null check below then
        // skips the call.
        PermissionCallback callback = (PermissionCallback) ZeusTransformUtils.preCheckCast(pendingCallback.get(),
                PermissionCallback.class, "com.byted.rewards");
        if (callback != null) {
            callback.onGranted(requestCode);
        }
    }

    /**
     * 通知权限已经被拒绝
     */
    public void notifyDenied(String permission) {
        if (pendingCallback == null) return;
        PermissionCallback callback = (PermissionCallback) ZeusTransformUtils.preCheckCast(pendingCallback.get(),
                PermissionCallback.class, "com.byted.rewards");
        if (callback != null) {
            callback.onDenied(permission);
        }
    }

    public boolean hasPermission(Context context, String permission) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        // False for a null context or an empty permission name; otherwise compares
        // ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
        return wrappedContext != null && !TextUtils.isEmpty(permission)
                && ContextCompat.checkSelfPermission(wrappedContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(FragmentProxy fragment, String[] permissions, int requestCode, PermissionCallback callback) {
        PermissionCallback wrappedCallback = (PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                PermissionCallback.class, "com.byted.rewards");
        // Invalid input is reported as a denial with an empty permission name. The Activity
        // overload instead returns without calling back.
        if (fragment == null || permissions == null
                || ZeusTransformUtils.getActivity(fragment, "com.byted.rewards") == null) {
            if (wrappedCallback != null) {
                wrappedCallback.onDenied("");
            }
            return;
        }
        try {
            // An empty permissions array leaves granted true, so the callback gets onGranted
            // without any request.
            boolean granted = true;
            for (String permission : permissions) {
                // checkPermissionStatus returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1),
                // and the first non-zero status ends the scan.
                if (checkPermissionStatus(ZeusTransformUtils.getActivity(fragment, "com.byted.rewards"), permission) != 0) {
                    granted = false;
                    break;
                }
            }

            // With a null callback nothing is requested, even when permissions are missing.
            if (wrappedCallback != null) {
                if (granted) {
                    wrappedCallback.onGranted(requestCode);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ZeusTransformUtils.requestPermissions(fragment, permissions, requestCode, "com.byted.rewards");
                    // Stored after the request so the later notifyGranted or notifyDenied call can
                    // find this callback.
                    pendingCallback = new SoftReference<>(wrappedCallback);
                } else {
                    // Below API 23 a missing permission cannot be requested at runtime here, so it
                    // counts as a denial with an empty name.
                    wrappedCallback.onDenied("");
                }
            }

        } catch (Throwable e) {
            Logger.d(e.getMessage());
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "com.byted.rewards");
        PermissionCallback wrappedCallback = (PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                PermissionCallback.class, "com.byted.rewards");
        // Null activity or permissions return without calling the callback.
        if (wrappedActivity == null || permissions == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the request is made even when every permission is already
                // granted, and the outcome comes only through notifyGranted or notifyDenied.
                ZeusTransformUtils.requestPermissions(wrappedActivity, permissions, requestCode, "com.byted.rewards");
                // A null callback may be stored here, and notify calls then do nothing.
                pendingCallback = new SoftReference<>(wrappedCallback);
            } else {
                for (String permission : permissions) {
                    // Example below API 23: for [CAMERA, RECORD_AUDIO] with RECORD_AUDIO missing,
                    // the loop calls onDenied with RECORD_AUDIO and returns before onGranted.
                    if (checkPermissionStatus(wrappedActivity, permission) != 0) {
                        if (wrappedCallback != null)
                            wrappedCallback.onDenied(permission);
                        return;
                    }
                }
                if (wrappedCallback != null)
                    wrappedCallback.onGranted(requestCode);
            }
        } catch (Throwable e) {
            Logger.d(e.getMessage());
        }
    }

    private static int checkPermissionStatus(Context context, String permission) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        // A null or empty permission name counts as granted, so it never blocks a request.
        if (TextUtils.isEmpty(permission)) { // 直接返回
            return PackageManager.PERMISSION_GRANTED;
        } else {
            try {
                // Checks against this process's own pid and uid. A null context throws here and is
                // caught below.
                return wrappedContext.checkPermission(permission, Process.myPid(), Process.myUid());
            } catch (Throwable e) {
                Logger.d(e.getMessage());
                // When the check throws, API 23 and up treats the permission as denied, and older
                // levels treat it as granted.
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Returns null for a null activity or an empty array and "" when nothing is missing. Example:
     * [A, B] both missing with message ids 10 and 20 gives "text10；text20". The full-width
     * separator is left off only after the array's last element, because i counts every
     * permission, granted or not.
     */
    private String buildDeniedMessage(Activity activity, String[] permissions) {
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "com.byted.rewards");
        if (wrappedActivity == null || permissions == null || permissions.length <= 0) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String p : permissions) {
            if (!hasPermission(wrappedActivity, p)) {
                int msgResId = (Integer) ZeusTransformUtils.preCheckCast(permissionMessages.get(p), Integer.class,
                        "com.byted.rewards");
                if (msgResId > 0) {
                    if (i == permissions.length - 1) {
                        sb.append(wrappedActivity.getString(msgResId));
                    } else {
                        sb.append(wrappedActivity.getString(msgResId)).append("；");
                    }
                }
            }

            i++;
        }
        return sb.toString();
    }

    public interface PermissionCallback {
        void onGranted(int requestCode);
        void onDenied(String permission);
    }

}
