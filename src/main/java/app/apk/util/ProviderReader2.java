/*
 * Queries one content URI, named by StringLookup, through the wrapped context's ContentResolver,
 * and returns one column of the first row as a string. The constructor stores the wrapped context
 * that the query depends on.
 */
package app.apk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.pangle.transform.ZeusProviderTransform;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * Provider数据读取器2 - 通过ContentProvider读取并返回数据，支持Zeus插件环境下的数据访问
 */
public class ProviderReader2 {

    private Context context;

    public ProviderReader2(Context context) {
        // The context is wrapped twice, first as a parameter and then as the stored context;
        // readProviderValue uses only the stored one.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewards");
        this.context = ZeusTransformUtils.wrapperContext(context,"com.byted.rewards");
    }

    public String readProviderValue() {
        String contentUri =(String)ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards");
        Uri uri = Uri.parse(contentUri);

        // Asks for all columns with no selection or sort order; only the first row is read.
        Cursor cursor = ZeusProviderTransform.query(context.getContentResolver(),uri,null, null,null, null,"com.byted.rewards");

        try {
            if (cursor != null && cursor.moveToNext()) {
                String columnName = (String)ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards");
                // A missing column gives index -1, getString then throws, and the catch turns that
                // into a null result.
                int columnIndex = cursor.getColumnIndex(columnName);
                String value = cursor.getString(columnIndex);
                return value;
            }
        } catch (Throwable e) {
            String errorMsg = (String)ZeusTransformUtils.preCheckCast(StringLookup.lookup(16777217,0,0L,"",new byte[]{}),String.class,"com.byted.rewards");
        } finally {
            // The cursor is closed on every path, including the early return of the value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                }
            }
        }

        // Reached when there is no cursor, no row, or an error.
        return null;
    }
}
