/*
 * Treats a JSON response as successful only when err_no equals 0.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class JsonResultUtils {
    public static boolean isSuccess(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt("err_no", -1) == 0;
    }
}
