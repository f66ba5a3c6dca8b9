/*
 * Describes one resource request: what to fetch, how to cache it, and whom to tell. A request
 * comes from its own Builder or from the constructor called directly, as PreloadRequest does.
 * Object values such as the key, headers, callback, types and options go through
 * ZeusTransformUtils.wrapperContextForParams when stored, while strings, numbers and the response
 * are kept as given. Dispatching code reads the values through package-private getters.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

class ResourceRequest {
    private CacheKey cacheKey;
    private CachePolicy cachePolicy;
    private String url;
    private Map<String, String> headers;
    private ResultCallback callback;
    private ResourceTypes types;
    private long timestamp;
    private String identifier;
    private String tag;
    private int priority;
    private CachedResource response;
    private String fileName;
    private RequestOptions options;

    /**
     * Stores each argument without checks. Builder.build and PreloadRequest's constructor both
     * pass all thirteen in this exact order. Since url, identifier, tag and fileName are all
     * Strings, swapping two of them still compiles and goes unnoticed.
     */
    public ResourceRequest(CacheKey cacheKey, String url, String identifier, CachePolicy cachePolicy, Map<String, String> headers, ResultCallback callback, ResourceTypes types, long timestamp, String tag, int priority, CachedResource response, String fileName, RequestOptions options) {
        this.cacheKey = (CacheKey) ZeusTransformUtils.wrapperContextForParams(cacheKey, CacheKey.class, "com.byted.rewards");
        this.url = url;
        this.identifier = identifier;
        this.cachePolicy = cachePolicy;
        this.headers = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
        this.callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "com.byted.rewards");
        this.types = (ResourceTypes) ZeusTransformUtils.wrapperContextForParams(types, ResourceTypes.class, "com.byted.rewards");
        this.timestamp = timestamp;
        this.tag = tag;
        this.priority = priority;
        this.response = response;
        this.fileName = fileName;
        this.options = (RequestOptions) ZeusTransformUtils.wrapperContextForParams(options, RequestOptions.class, "com.byted.rewards");
    }

    /**
     * The only way to obtain a builder, as its constructor is private.
     */
    static ResourceRequest.Builder newBuilder() {
        return new ResourceRequest.Builder();
    }

    /**
     * Priority, cache policy and response are the only values that can change after construction,
     * through these package-private setters.
     */
    void setPriority(int priority) {
        this.priority = priority;
    }

    void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * The builder has no setter for the response, so a built request holds null here until this is
     * called.
     */
    void setResponse(CachedResource response) {
        this.response = response;
    }

    public RequestOptions getOptions() {
        return this.options;
    }

    CacheKey getCacheKey() {
        return this.cacheKey;
    }

    CachePolicy getCachePolicy() {
        return this.cachePolicy;
    }

    String getUrl() {
        return this.url;
    }

    Map<String, String> getHeaders() {
        return this.headers;
    }

    ResultCallback getCallback() {
        return this.callback;
    }

    ResourceTypes getTypes() {
        return this.types;
    }

    long getTimestamp() {
        return this.timestamp;
    }

    String getIdentifier() {
        return this.identifier;
    }

    String getTag() {
        return this.tag;
    }

    int getPriority() {
        return this.priority;
    }

    CachedResource getResponse() {
        return this.response;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Collects the same thirteen values as the constructor; unset fields keep their Java defaults,
     * so requests built here start with priority 0, timestamp 0 and no response.
     */
    public static final class Builder {
        private CacheKey cacheKey;
        private String url;
        private String identifier;
        private CachePolicy cachePolicy;
        private Map<String, String> headers;
        private ResultCallback callback;
        private ResourceTypes types;
        private long timestamp;
        private String tag;
        private int priority;
        private CachedResource response;
        private String fileName;
        private RequestOptions options;

        private Builder() {
        }

        public ResourceRequest.Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ResourceRequest.Builder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        /**
         * Values wrapped here through wrapperContextForParams pass through it once more in the
         * constructor.
         */
        public ResourceRequest.Builder setCallback(ResultCallback callback) {
            this.callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "com.byted.rewards");
            return this;
        }

        public ResourceRequest.Builder setTypes(ResourceTypes types) {
            this.types = (ResourceTypes) ZeusTransformUtils.wrapperContextForParams(types, ResourceTypes.class, "com.byted.rewards");
            return this;
        }

        public ResourceRequest.Builder setCacheKey(CacheKey key) {
            this.cacheKey = (CacheKey) ZeusTransformUtils.wrapperContextForParams(key, CacheKey.class, "com.byted.rewards");
            return this;
        }

        public ResourceRequest.Builder setOptions(RequestOptions options) {
            this.options = (RequestOptions) ZeusTransformUtils.wrapperContextForParams(options, RequestOptions.class, "com.byted.rewards");
            return this;
        }

        public ResourceRequest.Builder setHeaders(Map<String, String> headers) {
            this.headers = (Map) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
            return this;
        }

        public ResourceRequest.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each call makes a new request from the current field values, so the builder can be
         * reused.
         */
        public ResourceRequest build() {
            return new ResourceRequest(this.cacheKey, this.url, this.identifier, this.cachePolicy, this.headers, this.callback, this.types, this.timestamp, this.tag, this.priority, this.response, this.fileName, this.options);
        }

        public ResourceRequest.Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public ResourceRequest.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ResourceRequest.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
