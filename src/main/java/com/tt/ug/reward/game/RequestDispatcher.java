/*
 * Wraps preload requests in tasks on a shared executor and performs the fetch each task runs.
 * Every entry point goes through run, which defaults the cache policy to NORMAL and keeps the
 * task's future. fetch resolves the URL, applies the URL filter and adds the User-Agent and
 * Referer headers. It then retries until it gets a 200 and stores the body in one of three ways:
 * under template keys when an interceptor is set, once per tag for a RequestParams URL, and
 * otherwise under the request's key. The request's callback learns the URL on success or failure.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Runs the preloads on the preload executor: each fetch goes through the loader and lands in the cache
 * with its fetch time and lifetime (headers fetch_time and fetch_cache_time, in ms). The Config's flag
 * reaches the constructor but no rule here reads it.
 */
class RequestDispatcher {
    /**
     * Seven days in milliseconds; the lifetime used when a request's timestamp is not positive.
     */
    private static final long DEFAULT_MAX_AGE = 604800000L;

    private final ExecutorService executor;
    /**
     * Used as the store unless the request's RequestParams supplies its own body store.
     */
    private final RequestInfo cache;
    /**
     * Used to fetch unless the request carries its own RequestOptions.
     */
    private final RequestOptions loader;
    private final PreloadManager manager;

    RequestDispatcher(ExecutorService executor, RequestInfo cache, RequestOptions loader, PreloadManager manager, boolean flag) {
        this.executor = executor;
        this.cache = cache;
        this.loader = loader;
        this.manager = manager;
    }

    /** Purges the expired templates (the manager's "clean_database" request). */
    void schedule(ResourceRequest request) {
        run(new TemplateSyncTask(request, this, cache));
    }

    /** Queues a registered URL; TaskQueue hands out the newest batch first and drops a URL already waiting. */
    void enqueue(ResourceRequest request) {
        TaskQueue.getInstance().enqueue(request);
        // One task per call. The task takes whatever TaskQueue hands out when it runs, not
        // necessarily this request. If a duplicate was dropped, a later task finds the queue empty
        // and does nothing.
        run(new FetchTask(request, this, true));
    }

    /** Fetches a URL now; a request with neither URL nor key drops every queued preload instead. */
    void submit(ResourceRequest request) {
        // A request with an empty URL and a null key acts as a signal to drain the queue, not as a
        // fetch.
        if (TextUtils.isEmpty(request.getUrl()) && request.getCacheKey() == null) {
            while (TaskQueue.getInstance().dequeue() != null) {
                CacheKeyUtils.log("TTPreload", "dropped a queued preload");
            }
            return;
        }
        run(new FetchTask(request, this, false));
    }

    /** Refreshes every cached resource of the request's types (by file extension). */
    void enqueueData(ResourceRequest request) {
        List<String> types = request.getTypes().getTypes();
        for (String url : cache.getUrls()) {
            String path = android.net.Uri.parse(url).getPath();
            // The extension comes from the URL's path and is lowercased. For example,
            // "/a/b.JS?x=1" gives the path "/a/b.JS" and the extension "js". A path without a dot
            // gives "", which matches only if the types include "".
            String ext = path == null || !path.contains(".") ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (types != null && types.contains(ext)) {
                // Each match is queued again under its own URL key, with the tag, headers,
                // callback, timestamp, policy and options copied from the triggering request.
                enqueue(ResourceRequest.newBuilder().setUrl(url).setCacheKey(new UrlCacheKey(url)).setTag(request.getTag())
                        .setHeaders(request.getHeaders()).setCallback(request.getCallback()).setTimestamp(request.getTimestamp())
                        .setCachePolicy(request.getCachePolicy()).setOptions(request.getOptions()).build());
            }
        }
    }

    /** Fetches a data URL with the retries of its RequestParams. */
    void submitRequest(ResourceRequest request) {
        run(new FetchTask(request, this, false));
    }

    /** Fetches a ResourceLoader preload: stored once per tag under (url, tag, name). */
    void dispatch(ResourceRequest request) {
        run(new FetchTask(request, this, false));
    }

    /** A task is done with its request. */
    void dispatchComplete(ResourceRequest request) {
        CacheKeyUtils.log("TTPreload", "done " + request.getCacheKey());
        if (request.getCallback() != null) {
            // The callback receives the key's string form, not the URL.
            request.getCallback().onSuccess(String.valueOf(request.getCacheKey()));
        }
    }

    private void run(PreloadTask task) {
        if (task.request.getCachePolicy() == null) {
            task.request.setCachePolicy(CachePolicy.NORMAL);
        }
        task.future = executor.submit(task);
    }

    void fetch(ResourceRequest request) {
        // Only a PreloadRequest supplies the config, URL filter and interceptor; plain requests
        // skip all three.
        PreloadRequest preload = request instanceof PreloadRequest ? (PreloadRequest) request : null;
        RequestParams config = preload == null ? null : preload.getConfig();
        // The URL is the request's own URL, then the config's URL, then the key's string form
        // ("null" when there is no key).
        String url = !TextUtils.isEmpty(request.getUrl()) ? request.getUrl()
                : config != null && config.getUrl() != null ? config.getUrl() : String.valueOf(request.getCacheKey());
        ResultCallback callback = request.getCallback();
        if (preload != null && preload.getUrlFilter() != null && !preload.getUrlFilter().accept(url)) {
            fail(callback, url, "filtered");
            return;
        }
        Map<String, String> headers = new HashMap<>();
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        // A non-empty getFileName() value is sent as the User-Agent; otherwise the manager's user
        // agent is sent.
        headers.put("User-Agent", TextUtils.isEmpty(request.getFileName()) ? manager.getUserAgent() : request.getFileName());
        if (!TextUtils.isEmpty(request.getIdentifier())) {
            headers.put("Referer", request.getIdentifier());
        }
        RequestOptions options = request.getOptions() != null ? request.getOptions() : loader;
        // retryCount 2 gives 3 attempts; a negative count is treated as 0, giving 1 attempt.
        int attempts = 1 + (config == null ? 0 : Math.max(0, config.getRetryCount()));
        RequestOptions.Response response = null;
        // Stops at the first 200. An IOException keeps the previous answer, if any, and moves to
        // the next attempt.
        for (int i = 0; i < attempts && (response == null || response.code != HttpURLConnection.HTTP_OK); i++) {
            try {
                response = options.fetch(url, headers);
            } catch (IOException e) {
                CacheKeyUtils.log("TTPreload", "fetch failed " + url + ": " + e);
            }
        }
        // Only the last answer matters: its code is reported, or "no answer" if every attempt
        // threw.
        if (response == null || response.code != HttpURLConnection.HTTP_OK) {
            fail(callback, url, response == null ? "no answer" : "code " + response.code);
            return;
        }
        long now = System.currentTimeMillis();
        // The response's header map is copied, so the added fetch fields do not touch it.
        Map<String, String> stored = new HashMap<>(response.headers);
        stored.put("fetch_time", String.valueOf(now));
        // The stored lifetime is the request's timestamp when positive, else seven days.
        stored.put("fetch_cache_time", String.valueOf(request.getTimestamp() > 0 ? request.getTimestamp() : DEFAULT_MAX_AGE));
        RequestInfo target = config != null && config.getBody() != null ? config.getBody() : cache;
        if (preload != null && preload.getInterceptor() != null) {
            if (!storeTemplate(preload, url, response, stored, target, now)) {
                fail(callback, url, "not intercepted");
                return;
            }
        } else if (config != null && config.getUrl() != null) {
            // A null or empty tag list still stores one entry, using a null tag.
            List<String> tags = config.getTags() == null || config.getTags().isEmpty()
                    ? Collections.singletonList((String) null) : config.getTags();
            for (String tag : tags) {
                target.put(new StringCacheKey(CacheKeyUtils.buildKey(url, tag, config.getName())), url, stored, response.body);
            }
        } else {
            // Without a key, the entry is stored under a UrlCacheKey of the resolved URL.
            target.put(request.getCacheKey() != null ? request.getCacheKey() : new UrlCacheKey(url), url, stored, response.body);
        }
        CacheKeyUtils.log("TTPreload", "preloaded " + url);
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    /**
     * A template: the interceptor turns the answer into the body and headers to keep, stored under the
     * (id, tag, url) key and the request key, and recorded in the template table until it expires.
     */
    private boolean storeTemplate(PreloadRequest request, String url, RequestOptions.Response response,
                                  Map<String, String> stored, RequestInfo target, long now) {
        // Defaults to text/html when there is no Content-Type header. The header name is matched
        // ignoring case, and the last match wins.
        String contentType = "text/html";
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey())) {
                contentType = e.getValue();
            }
        }
        // Drops parameters, for example "text/html; charset=gbk" becomes "text/html". The response
        // is always wrapped as UTF-8 with status 200.
        String mime = contentType.split(";")[0].trim();
        InterceptResult result = request.getInterceptor().intercept(new WebResourceResponse(mime, "utf-8", 200, "OK",
                response.headers, new ByteArrayInputStream(response.body)));
        // A null result or null body makes fetch report "not intercepted" and store nothing.
        if (result == null || result.getBody() == null) {
            return false;
        }
        if (result.getHeaders() != null) {
            // Headers returned by the interceptor overwrite fetched ones with the same name.
            stored.putAll(result.getHeaders());
        }
        byte[] body = result.getBody().getBytes(StandardCharsets.UTF_8);
        // A null name or tag becomes "" both in the key and in the template row.
        String templateId = request.getCacheName() == null ? "" : request.getCacheName();
        String tag = request.getTag() == null ? "" : request.getTag();
        String requestKey = String.valueOf(request.getCacheKey());
        // The same bytes and headers go under two keys: the (id, tag, url) key and the request's
        // own key.
        target.put(new StringCacheKey(CacheKeyUtils.createKey(templateId, tag, url)), url, stored, body);
        target.put(new StringCacheKey(requestKey), url, stored, body);
        // The template row expires at the fetch time plus the same lifetime written to
        // fetch_cache_time.
        TemplateCache.getInstance(manager.getContext()).getDao().insertAll(
                Collections.singletonList(new TemplateData(requestKey, templateId, tag, url,
                        now + (request.getTimestamp() > 0 ? request.getTimestamp() : DEFAULT_MAX_AGE))));
        return true;
    }

    private static void fail(ResultCallback callback, String url, String why) {
        CacheKeyUtils.log("TTPreload", "preload failed " + url + ": " + why);
        if (callback != null) {
            callback.onFailure(url);
        }
    }

    /**
     * One fetch on the executor. A queued task takes whichever request TaskQueue hands out next.
     */
    static final class FetchTask extends PreloadTask {
        private final boolean queued;

        FetchTask(ResourceRequest request, RequestDispatcher preloader, boolean queued) {
            super(request, preloader);
            this.queued = queued;
        }

        @Override
        public void run() {
            // A queued task ignores its own request field; a null from the queue means another
            // task already took the work.
            ResourceRequest next = queued ? TaskQueue.getInstance().dequeue() : request;
            if (next != null) {
                preloader.fetch(next);
            }
        }
    }
}
