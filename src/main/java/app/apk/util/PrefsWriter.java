package app.apk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * {@link Bridge.CallHandler}实现。将字符串写入 {@link SharedPreferences}。
 * <ul>
 *     <li>{@code payload} — 待持久化的字符串。</li>
 *     <li>{@code key} — 按分隔符拆分为 SharedPreferences 名称与键名。</li>
 * </ul>
 */
final class PrefsWriter extends Bridge.CallHandler {
    @Override
    public Object invoke(int mode, long seed, String key, Object payload) throws Throwable {
        Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppContextHolder.getInstance().getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards");
        String str = (String) ZeusTransformUtils.preCheckCast(payload, String.class, "com.byted.rewards");
        String[] parts = key.split((String) ZeusTransformUtils.preCheckCast(PayloadDecoder.decode(16777217, 0, 0L, "", new byte[]{75, 127}), String.class, "com.byted.rewards"));
        String spName = parts[0];
        String valueKey = parts[1];
        SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(valueKey, str);
        editor.commit();

        return null;
    }
}
