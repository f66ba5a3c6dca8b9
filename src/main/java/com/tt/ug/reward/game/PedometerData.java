/*
 * Mutable holder for one pedometer result, delivered through EventListener.onResult. It carries
 * JSON headers, params, data and extras, plus a message and an integer code. Every field starts
 * null except code, which defaults to 0. The setters store the passed references directly, so
 * later changes to those JSONObjects show through the getters.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class PedometerData {
    private JSONObject headers;
    private JSONObject params;
    private String message;
    private int code;
    private JSONObject data;
    private JSONObject extras;


    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
