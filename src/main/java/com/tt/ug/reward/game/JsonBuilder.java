/*
 * Accumulates key-value pairs in a map through chained put calls and copies them into one
 * JSONObject when converted or printed.
 */
package com.tt.ug.reward.game;

import android.support.v4.util.ArrayMap;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.le.game.LogUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    public static final String TAG = "JsonBuilder";
    public Map<String, Object> values = new ArrayMap();
    /**
     * Reused by every toJSONObject call, so keys pile up in it across calls and later values
     * overwrite earlier ones.
     */
    public JSONObject json = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        this.values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return this.toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        Set<Map.Entry<String, Object>> entries = this.values.entrySet();
        try {
            for (Object entry : entries) {
                Map.Entry e = (Map.Entry) ZeusTransformUtils.preCheckCast(entry,Map.Entry.class,"com.byted.rewards");
                this.json.put((String) ZeusTransformUtils.preCheckCast(e.getKey(),String.class,"com.byted.rewards"), e.getValue());
            }
        } catch (JSONException ex) {
            LogUtils.d("JsonBuilder", ex);
        }

        return this.json;
    }
}
