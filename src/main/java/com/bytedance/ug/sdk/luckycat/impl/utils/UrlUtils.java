package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the SDK's URLs and schemas.
 */
public class UrlUtils {
    /** The url with params added to its query; an empty key or a null value is skipped. */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The page schema "sslocal://host/path?url=...&page_type=..." for the model: the url is encoded once more
     * when the model asks for it (the page screen decodes it twice), and each display flag is a query value.
     */
    public static String toSchema(SchemaModel model, String host, String path) {
        String url = model.getUrl() == null ? "" : model.getUrl();
        Uri.Builder builder = new Uri.Builder().scheme("sslocal").authority(host).path(path)
                .appendQueryParameter("url", model.isNeedEncode() ? URLEncoder.encode(url) : url)
                .appendQueryParameter("page_type", String.valueOf(model.getPageType()))
                .appendQueryParameter("hide_bar", model.isHideBar() ? "1" : "0")
                .appendQueryParameter("hide_status_bar", model.isHideStatusBar() ? "1" : "0");
        if (model.getBackButtonColor() != null) {
            builder.appendQueryParameter("back_button_color", model.getBackButtonColor() ? "white" : "black");
        }
        if (model.getStatusBarTextColor() != null) {
            builder.appendQueryParameter("status_bar_text_color", model.getStatusBarTextColor() ? "white" : "black");
        }
        return builder.build().toString();
    }

    /** True for the task page (the task tab's bundle URL), whatever its query. */
    public static boolean isTaskPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri task = Uri.parse(LuckyCatConfigManager.getInstance().getBundleUrl());
        return TextUtils.equals(uri.getHost(), task.getHost()) && TextUtils.equals(uri.getPath(), task.getPath());
    }
}
