// Stand-in for the plug-in framework's bytecode-transform helpers (com.bytedance.pangle, not served).
// The real framework rewrites contexts, casts and resource ids for a plug-in loaded inside a host; here the
// plug-in runs as the app itself, so each wrapper returns its input and each call goes to the plain Android API.
package com.bytedance.pangle.transform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every pluginName argument is ignored, and preCheckCast, mapRes and the wrapper methods hand back
 * their input unchanged.
 */
public class ZeusTransformUtils {
    public static Object preCheckCast(Object value, Class<?> type, String pluginName) {
        return value;
    }

    /**
     * Class.isInstance gives false for a null value.
     */
    public static boolean instanceOf(Object value, Class<?> type) {
        return type.isInstance(value);
    }

    public static Object wrapperContextForParams(Object value, Class<?> type, String pluginName) {
        return value;
    }

    public static Context wrapperContext(Context context, String pluginName) {
        return context;
    }

    /**
     * A context that is not an Activity makes this cast throw ClassCastException, while null
     * passes through as null.
     */
    public static Activity wrapperContext2Activity(Object context, String pluginName) {
        return (Activity) context;
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static Resources getResources(Context context, String pluginName) {
        return context.getResources();
    }

    public static Resources getResources(View view, String pluginName) {
        return view.getResources();
    }

    public static int getIdentifier(Resources resources, String name, String type, String pkg, String pluginName) {
        return resources.getIdentifier(name, type, pkg);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, String pluginName) {
        return inflater.inflate(layout, root);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, boolean attach, String pluginName) {
        return inflater.inflate(layout, root, attach);
    }

    /**
     * Class.forName resolves the name with this class's own loader and initialises the class.
     */
    public static Class<?> forName(String className, String pluginName) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static void startActivity(Context context, Intent intent, String pluginName) {
        context.startActivity(intent);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags,
                                      String pluginName) {
        return context.bindService(intent, connection, flags);
    }

    public static void unbindService(Context context, ServiceConnection connection, String pluginName) {
        context.unbindService(connection);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          String pluginName) {
        return context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver, String pluginName) {
        context.unregisterReceiver(receiver);
    }

    public static Activity getActivity(Fragment fragment, String pluginName) {
        return fragment.getActivity();
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode, String pluginName) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Activity.requestPermissions exists from API 23 only.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, String pluginName) {
        activity.requestPermissions(permissions, requestCode);
    }
}
