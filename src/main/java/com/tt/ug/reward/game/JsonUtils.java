/*
 * Flattens org.json values into plain Java collections: objects become maps with string values,
 * arrays become lists, and the two methods recurse into each other for nested data. A nested
 * object inside an object ends up as the toString of a converted HashMap. A nested object inside
 * an array stays a Map instance.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        // A null input yields an empty map instead of failing on keys().
        if (json != null) {
            return jsonObjectToMap(json);
        }
        return map;
    }

    public static Map<String, String> jsonObjectToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keysItr = json.keys();
        while (keysItr.hasNext()) {
            // If a key's lookup or nested conversion throws JSONException, only that key is
            // skipped; the remaining keys are still copied.
            try {
                String key = (String) ZeusTransformUtils.preCheckCast(keysItr.next(), String.class, "com.byted.rewards");
                Object value = json.get(key);
                if (ZeusTransformUtils.instanceOf(value, JSONArray.class)) {
                    value = jsonArrayToList((JSONArray) ZeusTransformUtils.preCheckCast(value, JSONArray.class, "com.byted.rewards"));
                } else if (ZeusTransformUtils.instanceOf(value, JSONObject.class)) {
                    value = jsonObjectToMap((JSONObject) ZeusTransformUtils.preCheckCast(value, JSONObject.class, "com.byted.rewards"));
                }
                // Every value is stored through toString, so numbers and booleans become their
                // text and JSONObject.NULL becomes "null".
                map.put(key, value.toString());
            } catch (JSONException jSONException) {
            }
        }
        return map;
    }

    /**
     * Unlike the map converter, this passes JSONException up to the caller. When the call comes
     * from jsonObjectToMap, that exception drops only the enclosing key.
     */
    public static List<Object> jsonArrayToList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (ZeusTransformUtils.instanceOf(value, JSONArray.class)) {
                value = jsonArrayToList((JSONArray) ZeusTransformUtils.preCheckCast(value, JSONArray.class, "com.byted.rewards"));
            } else if (ZeusTransformUtils.instanceOf(value, JSONObject.class)) {
                value = jsonObjectToMap((JSONObject) ZeusTransformUtils.preCheckCast(value, JSONObject.class, "com.byted.rewards"));
            }
            list.add(value);
        }
        return list;
    }
}
