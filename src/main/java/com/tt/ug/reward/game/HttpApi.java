/*
 * Static front for GET and JSON POST requests: each call checks the URL, marks the URL path as
 * retained or released in CacheCleaner according to the cache flag, copies caller headers onto a
 * builder from ApiFactory and runs it, returning its Response2. POST also serializes the body map
 * to a JSON object string and sets a JSON content type.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class HttpApi {
    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Returns null when the URL is empty or has no path. Header entries are sent as request
     * headers.
     */
    public static Response2<String> get(String url, Map<String, String> header, boolean cache) {
        Map<String, String> headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(header, Map.class, "com.byted.rewards");
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(url) && !path.isEmpty()) {
            if (cache) {
                CacheCleaner.instance.retain(path);
            } else {
                CacheCleaner.instance.release(path);
            }
            // Caller headers are added one by one in the map's iteration order, after the URL is
            // set.
            RequestBuilder requestBuilder = (RequestBuilder) ZeusTransformUtils.preCheckCast(ApiFactory.instance.getRequestBuilder().setUrl(url), RequestBuilder.class, "com.byted.rewards");
            if (headers != null && headers.size() != 0) {
                for (Object obj : headers.keySet()) {
                    String relKey = (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewards");
                    requestBuilder.addHeader(relKey, (String) ZeusTransformUtils.preCheckCast(headers.get(relKey), String.class, "com.byted.rewards"));
                }
            }
            return requestBuilder.execute();
        } else {
            return null;
        }
    }

    public static Response2<String> post(String url, Map<String, Object> reqBody, Map<String, String> header, boolean cache) {
        Map<String, Object> reqParam = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(reqBody, Map.class, "com.byted.rewards");
        Map<String, String> reqHeader = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(header, Map.class, "com.byted.rewards");
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(url) && !path.isEmpty()) {
            if (cache) {
                CacheCleaner.instance.retain(path);
            } else {
                CacheCleaner.instance.release(path);
            }
            PostBuilder postBuilder = (PostBuilder) ZeusTransformUtils.preCheckCast(ApiFactory.instance.getPostBuilder().setUrl(url), PostBuilder.class, "com.byted.rewards");
            if (reqHeader != null && reqHeader.size() != 0) {
                for (Object obj : reqHeader.keySet()) {
                    String relKey = (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewards");
                    postBuilder.addHeader(relKey, (String) ZeusTransformUtils.preCheckCast(reqHeader.get(relKey), String.class, "com.byted.rewards"));
                }
            }
            // A null or empty map sends no body at all rather than "{}"; otherwise values go
            // through JSONObject, so nested maps and collections become nested JSON.
            if (reqParam != null && reqParam.size() != 0) {
                JSONObject jsonObject = new JSONObject(reqParam);
                postBuilder.setBody(jsonObject.toString());
            }
            // Added after the caller's headers, so a caller-supplied Content-Type is followed by
            // this one; it is set even when no body was attached.
            postBuilder.addHeader("Content-Type", "application/json");
            return postBuilder.execute();
        } else {
            return null;
        }
    }

    /**
     * Compression options, each carrying a fixed integer code (0, 1, 2) readable within the
     * package.
     */
    public enum CompressionType {
        NONE(0),
        GZIP(1),
        DEFLATER(2);

        final int code;

        CompressionType(int code) {
            this.code = code;
        }
    }
}
