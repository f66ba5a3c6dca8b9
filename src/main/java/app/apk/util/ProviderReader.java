package app.apk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ProviderReader {

    private Context context;

    /*
     * --------------- Public API ----------------
     */
    public ProviderReader(Context base) {
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "com.byted.rewards"), "com.byted.rewards");
    }

    public void query(ServiceCallbacks.ResultCallback resultCallback) {
        ServiceCallbacks.ResultCallback resultCallback2 = (ServiceCallbacks.ResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ServiceCallbacks.ResultCallback.class, "com.byted.rewards");
        try {
            PackageManager packageManager = this.context.getPackageManager();
            packageManager.getPackageInfo((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"), 0);
        } catch (Exception unused) {
        }
        Uri parse = Uri.parse((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = ZeusProviderTransform.query(contentResolver, parse, null, null, new String[]{(String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")}, null, "com.byted.rewards");

            String readString = readString(cursor);
            if (resultCallback2 != null) {
                resultCallback2.onResult(readString);
            }
        } catch (Throwable unused2) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        if (cursor == null) {
            return;
        }
        cursor.close();
    }

    private String readString(Cursor cursor) {
        Cursor cursor2 = (Cursor) ZeusTransformUtils.wrapperContextForParams(cursor, Cursor.class, "com.byted.rewards");
        String str = null;
        if (cursor2 == null) {
            return null;
        }
        if (!cursor2.isClosed()) {
            cursor2.moveToFirst();
            int columnIndex = cursor2.getColumnIndex((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            if (columnIndex >= 0) {
                str = cursor2.getString(columnIndex);
            }
            int columnIndex2 = cursor2.getColumnIndex((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            if (columnIndex2 >= 0) {
                cursor2.getInt(columnIndex2);
            }
            int columnIndex3 = cursor2.getColumnIndex((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
            if (columnIndex3 >= 0) {
                cursor2.getLong(columnIndex3);
            }
        }
        return str;
    }
}
