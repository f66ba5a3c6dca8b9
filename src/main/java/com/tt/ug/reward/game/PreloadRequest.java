/*
 * Request for preloading a resource, adding a cache name, interceptor, request parameters and URL
 * filter to ResourceRequest. Callers get a Builder from newPreloadBuilder and call its setters in
 * any order. build passes everything to the private constructor, which hands the base fields to
 * the superclass and keeps the extras itself. The extras are read back through package-private
 * getters.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

class PreloadRequest extends ResourceRequest {
    private String cacheName;
    private ResourceInterceptor interceptor;
    private RequestParams config;
    private UrlFilter urlFilter;

    /**
     * Passes null as the resource types, since this builder has no setter for them; priority and
     * response also have no setters, so they arrive as 0 and null.
     */
    private PreloadRequest(PreloadRequest.Builder builder) {
        super(builder.cacheKey, builder.url, builder.identifier, builder.cachePolicy, builder.headers, builder.callback, null, builder.timestamp, builder.tag, builder.priority, builder.response, builder.fileName, builder.options);
        this.cacheName = builder.cacheName;
        this.interceptor = builder.interceptor;
        this.config = builder.config;
        this.urlFilter = builder.urlFilter;
    }

    /**
     * The only way to obtain a builder, as its constructor is private.
     */
    static PreloadRequest.Builder newPreloadBuilder() {
        return new PreloadRequest.Builder();
    }

    String getCacheName() {
        return this.cacheName;
    }

    ResourceInterceptor getInterceptor() {
        return this.interceptor;
    }

    RequestParams getConfig() {
        return this.config;
    }

    UrlFilter getUrlFilter() {
        return this.urlFilter;
    }

    /**
     * Every field keeps its Java default (null, 0 or 0L) until a setter assigns it, and build
     * performs no checks, so missing values reach the request unchanged.
     */
    public static final class Builder {
        private String cacheName;
        private ResourceInterceptor interceptor;
        private RequestParams config;
        private UrlFilter urlFilter;
        private CacheKey cacheKey;
        private String url;
        private String identifier;
        private CachePolicy cachePolicy;
        private Map<String, String> headers;
        private ResultCallback callback;
        private long timestamp;
        private String tag;
        private int priority;
        private CachedResource response;
        private String fileName;
        private RequestOptions options;

        private Builder() {
        }

        public PreloadRequest.Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PreloadRequest.Builder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        /**
         * Object values such as the callback, interceptor, key, filter, options and headers go
         * through ZeusTransformUtils.wrapperContextForParams before being stored; strings,
         * numbers, the policy and the config are stored as given.
         */
        public PreloadRequest.Builder setCallback(ResultCallback callback) {
            this.callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "com.byted.rewards");
            return this;
        }

        public PreloadRequest.Builder setInterceptor(ResourceInterceptor interceptor) {
            this.interceptor = (ResourceInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ResourceInterceptor.class, "com.byted.rewards");
            return this;
        }

        public PreloadRequest.Builder setCacheKey(CacheKey key) {
            this.cacheKey = (CacheKey) ZeusTransformUtils.wrapperContextForParams(key, CacheKey.class, "com.byted.rewards");
            return this;
        }

        public PreloadRequest.Builder setUrlFilter(UrlFilter filter) {
            this.urlFilter = (UrlFilter) ZeusTransformUtils.wrapperContextForParams(filter, UrlFilter.class, "com.byted.rewards");
            return this;
        }

        public PreloadRequest.Builder setOptions(RequestOptions options) {
            this.options = (RequestOptions) ZeusTransformUtils.wrapperContextForParams(options, RequestOptions.class, "com.byted.rewards");
            return this;
        }

        public PreloadRequest.Builder setConfig(RequestParams config) {
            this.config = config;
            return this;
        }

        public PreloadRequest.Builder setHeaders(Map<String, String> headers) {
            this.headers = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
            return this;
        }

        /**
         * The result is typed as ResourceRequest; each call builds a new request from the
         * builder's current values, so one builder can produce several requests.
         */
        public ResourceRequest build() {
            return new PreloadRequest(this);
        }

        public PreloadRequest.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PreloadRequest.Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public PreloadRequest.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public PreloadRequest.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public PreloadRequest.Builder setCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }
    }
}
