// Stand-in for the plug-in framework's content-provider redirection (com.bytedance.pangle, not served):
// the calls go straight to the given ContentResolver.
package com.bytedance.pangle.transform;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Each method ignores pluginName and returns exactly what the matching ContentResolver call
 * returns, including a null cursor or URI.
 */
public class ZeusProviderTransform {
    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, String pluginName) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values, String pluginName) {
        return resolver.insert(uri, values);
    }

    public static int delete(ContentResolver resolver, Uri uri, String selection, String[] selectionArgs,
                             String pluginName) {
        return resolver.delete(uri, selection, selectionArgs);
    }

    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras,
                              String pluginName) {
        return resolver.call(uri, method, arg, extras);
    }
}
