package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;

import org.json.JSONObject;

/**
 * The SDK's stored values, in one SharedPreferences file. Before the SDK has a context, reads give the
 * default and writes are dropped.
 */
public class SharePrefHelper {
    private static final String SP_NAME = "luckycat_sp";
    private static final SharePrefHelper INSTANCE = new SharePrefHelper();

    public static SharePrefHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = InnerManager.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPref(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public int getPref(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public long getPref(String key, long defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public String getPref(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    /** A stored JSON object, or defValue when none is stored or it does not parse. */
    public JSONObject getPref(String key, JSONObject defValue) {
        String text = getPref(key, (String) null);
        if (text == null) {
            return defValue;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setPref(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public void setPref(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void setPref(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void setPref(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void setPref(String key, JSONObject value) {
        setPref(key, value == null ? null : value.toString());
    }
}
