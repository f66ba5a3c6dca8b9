/*
 * Helpers for classifying and rewriting URLs before WebView loading. They cover enable-flag and
 * scheme tests, intent and polaris URL detection, reading or replacing the nested url parameter,
 * and user-agent tagging. The load methods build an optional Referer header and funnel into
 * loadUrlWithHeaders, which hands off to WebViewLoader. The scheme tests depend on
 * LuckyCatSettings for the app-specific scheme suffix.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.utils.Constants;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 关于内部url的参数的判断和处理
 */
public class PolarisUrlUtils {

    /**
     * 解析远程接口、本地文件的enable标记
     * @param param 需要判断的字符串
     */
    public static boolean isEnabledFlag(String param) {
        // Only the exact string "1" counts; "true", "01" and " 1" all return false.
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        return "1".equals(param);
    }

    /**
     * 是否是 http url 根据url的内容判断
      * @param url url
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 检查是否是合法的， luckycat 支持的 scheme
      * @param scheme 需要处理的scheme
     */
    public static boolean isAllowedScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if ("sslocal".equals(scheme)) {
            return true;
        }

        // Two accepted schemes are built from the configured suffix. For a suffix "abc",
        // "polarisabc" is accepted but plain "polaris" is not.
        final String apkScheme = LuckyCatSettings.getInstance().getSchemeSuffix();
        if (scheme.equals("snssdk" + apkScheme)) {
            return true;
        }

        if (scheme.equals("polaris" + apkScheme)) {
            return true;
        }

        if ("intent".equals(scheme)) {
            return true;
        }

        return false;
    }

    /**
     * 修改WebView的 user-agent
     */
    public static void appendUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        // This appends on every call, so calling it twice on the same WebView adds the version
        // tags twice.
        userAgent += " LuckyCatVersionName/" + LuckyCatSettings.getInstance().getVersionName();
        userAgent += " LuckyCatVersionCode/" + LuckyCatSettings.getInstance().getVersionCode();
        webSettings.setUserAgentString(userAgent);
    }

    /**
     * 判断一个url是不是支持的 scheme 且 host 为 polaris 的url
     */
    public static boolean isPolarisUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            Uri uri = Uri.parse(url);
            boolean isSslocal = isAllowedScheme(uri.getScheme());
            String host = uri.getHost();
            return (isSslocal && "polaris".equals(host));
        } catch (Throwable e) {
            // ignore
        }

        return false;
    }

    public static boolean isIntentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // An opaque intent URI with no host, such as intent:#Intent;end, returns false.
        if ("intent".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
            return true;
        }
        return false;
    }

    /**
     * 从url中获得最里层url参数
     */
    public static String getUrlParam(Uri uri) {
        if (uri == null) {
            return null;
        }

        try {
            // When the url parameter is absent, getQueryParameter yields null and decode throws,
            // so the method falls back to the whole uri string.
            return URLDecoder.decode(uri.getQueryParameter("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }


    /**
     * 设置错误情况下处理的 fallback url
     */
    public static String setUrlFallback(String url, String fallback) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Set<String> querySet = uri.getQueryParameterNames();
        // Rebuilds the query from scratch. The url and fallback keys get the encoded fallback,
        // other keys keep only their first value, and keys absent from the original are never
        // added. With an empty fallback, url and fallback are dropped.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (Object item : querySet) {
            String key = (String) ZeusTransformUtils.preCheckCast(item, String.class, "com.byted.rewards");
            if (key.equals("url") || key.equals("fallback")) {
                if (!TextUtils.isEmpty(fallback)) {
                    builder.appendQueryParameter(key, URLEncoder.encode(fallback));
                }
            } else {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        return builder.build().toString();
    }

    /**
     * 加载url
     * @param url 要加载的url
     * @param webview 目标 webView
     * */
    public static void loadUrl(String url, WebView webview) {
        loadUrlWithReferer(url, webview, null, true);
    }

    /**
     * 带 referer 加载url
     * @param url 要加载的url
     * @param webview 目标 webView
     * @param refererUrl webView setting referer
     * @param extractReferer 当referer为空时，是否自动解析referer，当为 true 时，如果referer为空，会使用默认referer
     */
    public static void loadUrlWithReferer(String url, WebView webview, String refererUrl, boolean extractReferer) {
        if (webview == null || TextUtils.isEmpty(url)) {
            return;
        }

        boolean isHttpUrl = isHttpUrl(url);

        if (isHttpUrl && extractReferer && TextUtils.isEmpty(refererUrl)) {
            refererUrl = Constants.http_refer;
        }

        if (!isHttpUrl) { // 非 http时，不带 referer
            refererUrl = null;
        }

        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(refererUrl)) {
            map.put("Referer", refererUrl);
        }

        loadUrlWithHeaders(url, webview, map);
    }

    public static void loadUrlWithHeaders(String url, WebView webview, HashMap<String, String> map) {
        if (webview == null || TextUtils.isEmpty(url)) {
            return;
        }

        // An empty map is passed on as null, so WebViewLoader gets no header map.
        if (map != null && !map.isEmpty()) {
            WebViewLoader.loadUrl(webview, url, map);
        } else {
            WebViewLoader.loadUrl(webview, url, null);
        }
    }
}
