/*
 * Singleton view of the host's LuckyCatConfig. init stores the Application and the config. The
 * methods that consult the config copy it into a local first and answer "", 0, false or null when
 * it, or the sub-config they need, is absent, so calls before init get those defaults. Server URLs
 * start from getHost, gain API_PATH in getBaseUrl and the shared query parameters in processUrl.
 * Every request method funnels into send, which for REQUEST_TYPE_API adds HeaderHelper's headers
 * and uses the client whose cookies pass through CookieRegistry.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The host's configuration as the SDK sees it: ids, login, the reward server's URLs, HTTP requests to it,
 * events, images, toasts and the reward video. Filled by the service's init with its LuckyCatConfig.
 */
public class LuckyCatConfigManager {
    private static final String TAG = "LuckyCatConfigManager";

    /** The reward server when the network config names none. */
    public static final String DEFAULT_HOST = "https://reward-api.csjplatform.com";
    /** Path of the SDK's server API under the host. */
    public static final String API_PATH = "/luckycat/open/v1/";
    /** An API request: it carries the SDK's token header and cookies. Any other type is a plain fetch. */
    public static final int REQUEST_TYPE_API = 20480;

    /**
     * Content type of every POST body that send writes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built eagerly when the class loads, so both HTTP clients exist before init runs.
     */
    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();

    /**
     * Volatile, and read once into a local by each method, so one call sees a single config even
     * if init runs again meanwhile.
     */
    private volatile Application application;
    private volatile LuckyCatConfig config;
    /**
     * Empty until init; each init call replaces it with a fresh random UUID, so a second init
     * starts a new session.
     */
    private volatile String sessionId = "";
    private final OkHttpClient apiClient;
    private final OkHttpClient plainClient;

    private LuckyCatConfigManager() {
        plainClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // newBuilder starts from plainClient's settings, so apiClient inherits the 15-second
        // timeouts and shares its connection pool. Only the cookie jar differs, which keeps plain
        // fetches away from the SDK's cookies.
        apiClient = plainClient.newBuilder().cookieJar(new RegistryCookieJar()).build();
    }

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.config = config;
        this.sessionId = java.util.UUID.randomUUID().toString();
    }

    /** True once the SDK has its configuration. */
    public boolean isAvailable() {
        return config != null;
    }

    /** Names this run of the SDK (from its init on) in the pendant's requests. */
    public String getSessionId() {
        return sessionId;
    }

    /** The pooled WebView is used when the host asks to pre-create it. */
    public boolean isWebViewPoolEnabled() {
        LuckyCatConfig c = config;
        // False before init or when the host gives no WebView config.
        return c != null && c.getWebviewConfig() != null && c.getWebviewConfig().isNeedPrecreate();
    }

    public LuckyCatConfig getConfig() {
        return config;
    }

    // ── context ──

    public Context getAppContext() {
        // getAppContext, getContext and c all return the same Application, which is null before
        // init.
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context c() {
        return application;
    }

    public boolean isDebug() {
        LuckyCatConfig c = config;
        return c != null && c.isDebug();
    }

    // ── ids and account ──

    private ILuckyCatAppConfig appConfig() {
        LuckyCatConfig c = config;
        return c == null ? null : c.getAppConfig();
    }

    private ILuckyCatAccountConfig accountConfig() {
        LuckyCatConfig c = config;
        return c == null ? null : c.getAccountConfig();
    }

    private ILuckyCatNetworkConfig networkConfig() {
        LuckyCatConfig c = config;
        return c == null ? null : c.getNetworkConfig();
    }

    public String getAppId() {
        ILuckyCatAppConfig app = appConfig();
        // A null id from the host comes back as "", so neither callers nor addCommonParams see
        // null.
        return app == null ? "" : nonNull(app.getAppId());
    }

    public String getDeviceId() {
        ILuckyCatAppConfig app = appConfig();
        return app == null ? "" : nonNull(app.getDeviceId());
    }

    public String getDid() {
        return getDeviceId();
    }

    public String getInstallId() {
        ILuckyCatAppConfig app = appConfig();
        return app == null ? "" : nonNull(app.getInstallId());
    }

    public String getOaid() {
        ILuckyCatAppConfig app = appConfig();
        return app == null ? "" : nonNull(app.getOaid());
    }

    public boolean isLogin() {
        ILuckyCatAccountConfig account = accountConfig();
        return account != null && account.isLogin();
    }

    public long getUserId() {
        ILuckyCatAccountConfig account = accountConfig();
        // 0 stands for no user: addCommonParams omits user_id unless the id is above 0.
        return account == null ? 0 : account.getUserId();
    }

    public long getUid() {
        return getUserId();
    }

    /** The host user id that ad requests carry. */
    public long getUserData() {
        return getUserId();
    }

    public long getExtraUserData() {
        return getUserId();
    }

    public void login(Activity activity, String platform, String source, ILoginCallback callback) {
        ILuckyCatAccountConfig account = accountConfig();
        // Without an account config the callback fails at once with -1 on the calling thread, and
        // no login UI opens.
        if (account == null) {
            if (callback != null) {
                callback.loginFailed(-1, "no account config");
            }
            return;
        }
        account.login(activity, platform, source, callback);
    }

    /** Marks a step of a user flow in the log. */
    public void markStage(String stage) {
        Logger.d(TAG, "stage: " + stage);
    }

    // ── server URLs ──

    /** The reward server: scheme and host without a trailing '/'. */
    public String getHost() {
        // A missing network config, or a null or empty host from it, falls back to DEFAULT_HOST.
        ILuckyCatNetworkConfig network = networkConfig();
        String host = network == null ? null : network.getHost();
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_HOST;
        }
        // Strips every trailing slash, so a configured host ending in "//" loses both and
        // getBaseUrl can append API_PATH without doubling the slash.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public String v() {
        return getHost();
    }

    /** The SDK's API root, ending in '/', so an endpoint name can follow. */
    public String getBaseUrl() {
        // With no configured host this yields DEFAULT_HOST followed by /luckycat/open/v1/, and
        // getFetchDataUrl then appends fetch_data.
        return getHost() + API_PATH;
    }

    public String getFetchDataUrl() {
        // isApi is true, so the host's extra parameters join the ids in the query.
        return processUrl(getBaseUrl() + "fetch_data", true);
    }

    /** The task page that the task tab shows. */
    public String getBundleUrl() {
        return getHost() + "/luckycat/page/task";
    }

    public String getSchemaHost() {
        return "polaris";
    }

    public String getSchemaPath() {
        return "/webview";
    }

    public Map<String, String> getExtraParams() {
        ILuckyCatNetworkConfig network = networkConfig();
        // Null before init, and whenever the network config returns null.
        return network == null ? null : network.getExtraParams();
    }

    /**
     * Puts the ids and versions into params; with isApi also the host's extra query parameters. Values
     * already present are kept.
     */
    public void addCommonParams(Map<String, String> params, boolean isApi) {
        // putIfAbsent lets a key the caller already set win over the SDK's value. The extra
        // parameters come last, so they cannot replace aid, device_id or install_id. An empty id
        // still goes in as an empty string.
        putIfAbsent(params, "aid", getAppId());
        putIfAbsent(params, "device_id", getDeviceId());
        putIfAbsent(params, "install_id", getInstallId());
        long uid = getUserId();
        // A logged-out user, with id 0, gets no user_id parameter at all.
        if (uid > 0) {
            putIfAbsent(params, "user_id", String.valueOf(uid));
        }
        putIfAbsent(params, "device_platform", "android");
        putIfAbsent(params, "os_version", Build.VERSION.RELEASE);
        putIfAbsent(params, "luckycat_version_code", String.valueOf(LuckyCatSDK.VERSION_CODE));
        putIfAbsent(params, "luckycat_version_name", LuckyCatSDK.VERSION_NAME);
        // Only API URLs carry the host's extra parameters; plain URLs get just the ids and
        // versions.
        Map<String, String> extra = isApi ? getExtraParams() : null;
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                putIfAbsent(params, e.getKey(), e.getValue());
            }
        }
    }

    /** The url with the common parameters added to its query. */
    public String processUrl(String url, boolean isApi) {
        // A null or empty url is returned as it came, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Insertion order is kept, so the query lists the parameters in the order addCommonParams
        // puts them, starting with aid.
        Map<String, String> params = new java.util.LinkedHashMap<>();
        addCommonParams(params, isApi);
        android.net.Uri uri = android.net.Uri.parse(url);
        android.net.Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A name already in the url's query is left alone: a url carrying aid=5 keeps that
            // value, and only the missing parameters are appended.
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        // Skips a null map, an empty key, a null value and a key already present; an empty value
        // is still stored.
        if (params != null && !TextUtils.isEmpty(key) && value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    // ── HTTP ──

    public NetResponse executeGet(int requestType, String url) {
        return send(requestType, url, null, null);
    }

    public NetResponse a(int requestType, String url) {
        return executeGet(requestType, url);
    }

    public NetResponse executeGetWithHeaders(int requestType, String url, Map<String, String> headers) {
        return send(requestType, url, null, headers);
    }

    /** Fetches a plain resource such as a page or file text. */
    public NetResponse a(String url, Map<String, String> headers) {
        // Request type 0 is not REQUEST_TYPE_API, so this goes through the plain client with no
        // SDK headers or cookies.
        return send(0, url, null, headers);
    }

    public NetResponse executePost(int requestType, String url, JSONObject body) {
        // A null body becomes an empty JSON object because send treats a null body as a GET; the
        // request stays a POST with {} as its body.
        return send(requestType, url, body == null ? new JSONObject() : body, null);
    }

    public NetResponse a(int requestType, String url, JSONObject body) {
        return executePost(requestType, url, body);
    }

    public NetResponse request(int requestType, String url, JSONObject body) {
        return executePost(requestType, url, body);
    }

    public NetResponse request(int requestType, String url) {
        return executeGet(requestType, url);
    }

    public NetResponse requestWithBody(int requestType, String url, JSONObject body) {
        return executePost(requestType, url, body);
    }

    public NetResponse executePostWithHeaders(int requestType, String url, JSONObject body, Map<String, String> headers) {
        return send(requestType, url, body == null ? new JSONObject() : body, headers);
    }

    /**
     * Sends one request, blocking: a GET when body is null, else a JSON POST. A transport failure answers
     * code -1 with the failure as message and an empty body.
     */
    private NetResponse send(int requestType, String url, JSONObject body, Map<String, String> headers) {
        try {
            // OkHttp checks the URL here; an unparsable one throws and ends in the -1 response
            // below.
            Request.Builder builder = new Request.Builder().url(url);
            if (requestType == REQUEST_TYPE_API) {
                // API requests first get every header HeaderHelper supplies. header() replaces
                // rather than adds, so a caller's header of the same name, set below, overrides
                // it.
                for (Map.Entry<String, String> e : HeaderHelper.INSTANCE.getHeaders().entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // Entries with a null name or value are skipped instead of reaching OkHttp.
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
            if (body != null) {
                builder.post(RequestBody.create(JSON, body.toString()));
            }
            // The request type alone decides the client: only REQUEST_TYPE_API requests send and
            // store cookies through CookieRegistry.
            OkHttpClient client = requestType == REQUEST_TYPE_API ? apiClient : plainClient;
            // execute blocks the calling thread until a response or a timeout arrives, and
            // try-with-resources closes the response after the body is read.
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody responseBody = response.body();
                // A missing body reads as an empty string; otherwise the whole body is read into
                // memory.
                String content = responseBody == null ? "" : responseBody.string();
                JSONObject header = new JSONObject();
                // Response headers are flattened into one JSON object with one value per name, and
                // passed on as its string.
                for (String name : response.headers().names()) {
                    header.put(name, response.header(name));
                }
                Logger.d(TAG, (body == null ? "GET " : "POST ") + url + " -> " + response.code());
                // Any HTTP status, 4xx and 5xx included, returns here as a normal response with
                // its code; only exceptions produce -1.
                return new NetResponse(response.code(), response.message(), content, header.toString());
            }
        } catch (Exception e) {
            // Covers I/O failures, timeouts, a bad URL and JSON errors alike; the header string is
            // then an empty object.
            Logger.e(TAG, "request failed: " + url, e);
            return new NetResponse(-1, String.valueOf(e), "", "{}");
        }
    }

    /** Hands OkHttp's cookies to and from the SDK's cookie registry. */
    private static class RegistryCookieJar implements okhttp3.CookieJar {
        /**
         * Each OkHttp cookie is converted with Cookie.from, and the whole list is handed to the
         * registry's jar under the wrapped URL.
         */
        @Override
        public void saveFromResponse(okhttp3.HttpUrl url, List<okhttp3.Cookie> cookies) {
            List<Cookie> list = new ArrayList<>();
            for (okhttp3.Cookie cookie : cookies) {
                list.add(Cookie.from(cookie));
            }
            CookieRegistry.getInstance().getCookieJar().saveFromResponse(new HttpUrl(url), list);
        }

        @Override
        public List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
            List<okhttp3.Cookie> list = new ArrayList<>();
            for (Cookie cookie : CookieRegistry.getInstance().getCookieJar().loadForRequest(new HttpUrl(url))) {
                // A registry cookie that toOkHttp cannot turn into an OkHttp cookie for this url
                // comes back null and is left out of the request.
                okhttp3.Cookie okCookie = cookie.toOkHttp(url);
                if (okCookie != null) {
                    list.add(okCookie);
                }
            }
            return list;
        }
    }

    // ── events ──

    public void onAppLogEvent(String event, JSONObject params) {
        // The event is logged even when no event config exists, and a null params is sent on as an
        // empty object.
        Logger.d(TAG, "event " + event + " " + params);
        LuckyCatConfig c = config;
        ILuckyCatEventConfig eventConfig = c == null ? null : c.getEventConfig();
        if (eventConfig != null) {
            eventConfig.onAppLogEvent(event, params == null ? new JSONObject() : params);
        }
    }

    public void a(String event, JSONObject params) {
        onAppLogEvent(event, params);
    }

    public void logEvent(String event, JSONObject params) {
        onAppLogEvent(event, params);
    }

    /** Logs a failed request or step: its code, message and detail. */
    public void logError(int code, String msg, String detail, Throwable tr) {
        // Only logged: unlike onAppLogEvent, nothing reaches the host's event config.
        Logger.e(TAG, "error " + code + " " + msg + " " + detail, tr);
    }

    public void reportEvent(String event, JSONObject params) {
        onAppLogEvent(event, params);
    }

    public void onEvent(String event) {
        // onEvent and notifyEvent send the event with an empty params object.
        onAppLogEvent(event, new JSONObject());
    }

    public void notifyEvent(String event) {
        onAppLogEvent(event, new JSONObject());
    }

    // ── UI ──

    public void loadImage(String url, ImageView imageView, Drawable placeholder) {
        LuckyCatConfig c = config;
        ILuckyCatImageLoader loader = c == null ? null : c.getLuckyCatImageLoader();
        // Without a host image loader the placeholder is set directly; with neither a loader nor a
        // view, nothing happens.
        if (loader != null) {
            loader.loadImage(url, imageView, placeholder);
        } else if (imageView != null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    public boolean hasPermission(Activity activity, String permission) {
        // A null activity gives false instead of throwing.
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showToast(final Context context, final String text) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Posting to the main looper lets any thread call this; even a call made on the main
        // thread shows the toast on a later pass of its loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public void showErrorToast(Context context, String msg) {
        showToast(context, msg);
    }

    /** Shows the reward's title and subtitle. */
    public void showRewardToast(Context context, ToastContent content) {
        if (content == null) {
            return;
        }
        // A title "A" with subtitle "B" shows "A B", and a null title with subtitle "B" shows "B".
        // When both are empty, showToast drops the empty text.
        String text = nonNull(content.getTitle());
        if (!TextUtils.isEmpty(content.getSubTitle())) {
            text = text.isEmpty() ? content.getSubTitle() : text + " " + content.getSubTitle();
        }
        showToast(context, text);
    }

    // ── reward video ──

    /** Hands the reward video to the host's AD config; without one the callback fails with -1. */
    public void startRewardVideoAd(Context context, String adRit, JSONObject extra, String enterFrom, IRewardVideoAdCallback callback) {
        LuckyCatConfig c = config;
        ILuckyCatADConfig adConfig = c == null ? null : c.getADConfig();
        // Without an AD config the callback fails at once with code -1, message "no ad config" and
        // 0 as its third argument.
        if (adConfig == null) {
            if (callback != null) {
                callback.onRewardFail(-1, "no ad config", 0);
            }
            return;
        }
        adConfig.startRewardVideoAd(context, adRit, extra, enterFrom, callback);
    }

    public void showRewardVideoAd(Context context, String adRit, JSONObject extra, IRewardVideoAdCallback callback) {
        // showRewardVideoAd and requestRewardVideo both pass an empty enterFrom.
        startRewardVideoAd(context, adRit, extra, "", callback);
    }

    public void requestRewardVideo(Context context, String adRit, JSONObject extra, IRewardVideoAdCallback callback) {
        startRewardVideoAd(context, adRit, extra, "", callback);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
