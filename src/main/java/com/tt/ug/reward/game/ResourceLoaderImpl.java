/*
 * Serves preloaded content from a cache and schedules preloads through a dispatcher. Reads build a
 * key with CacheKeyUtils.buildKey. lookupCache then checks the entry's fetch time and lifetime
 * headers: a fresh entry is returned, while an expired one is closed and triggers a new preload
 * from the parts of its key. preload sends a PreloadRequest whose parameters carry this loader's
 * cache as the body.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.telrevo.game.CacheMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Okio;

class ResourceLoaderImpl implements ResourceLoader {
    private RequestDispatcher dispatcher;
    private RequestInfo cache;

    ResourceLoaderImpl(RequestDispatcher dispatcher, RequestInfo cache) {
        this.cache = (RequestInfo) ZeusTransformUtils.wrapperContextForParams(cache, RequestInfo.class, "com.byted.rewards");
        this.dispatcher = dispatcher;
    }

    /**
     * Returns an open entry that the caller must close, or null. When a result is given, a miss
     * sets CACHE_NONE and an expired entry sets CACHE_EXPIRED, both with null content.
     */
    private CachedResource lookupCache(RequestInfo cache, StringCacheKey cacheKey, CacheResult request) {
        cache = (RequestInfo) ZeusTransformUtils.wrapperContextForParams(cache, RequestInfo.class, "com.byted.rewards");
        if (cache == null) {
            return null;
        } else if (cacheKey == null) {
            return null;
        } else {
            CachedResource entry = cache.getEntry(cacheKey);
            if (entry == null) {
                if (request != null) {
                    request.setStatus(CacheMode.CACHE_NONE);
                    request.setContent(null);
                }

                return null;
            } else {
                Map<String, String> headers = entry.getHeaders();

                try {
                    // 预加载开始时间
                    long fetchTime = Long.valueOf((String) ZeusTransformUtils.preCheckCast(headers.get("fetch_time"), String.class, "com.byted.rewards"));
                    // 预加载缓存时间（有效期）ms
                    long expire = Long.valueOf((String) ZeusTransformUtils.preCheckCast(headers.get("fetch_cache_time"), String.class, "com.byted.rewards"));
                    // A lifetime of -1 marks an entry that never expires, so it is returned
                    // without checking its age.
                    if (expire == -1L) {
                        return entry;
                    }

                    // 已经过期...
                    if (System.currentTimeMillis() - fetchTime > expire) {
                        // Example: an entry fetched at 1000 with a 5000 ms lifetime, read at 7000,
                        // has an age of 6000, which exceeds 5000, so it is closed and refreshed.
                        entry.close();
                        refreshExpired(cacheKey);
                        if (request != null) {
                            request.setStatus(CacheMode.CACHE_EXPIRED);
                            request.setContent(null);
                        }

                        return null;
                    } else {
                        // 直接返回现在的值
                        return entry;
                    }
                } catch (Exception ex) {
                    // A missing or non-numeric header makes Long.valueOf throw; the entry is
                    // closed and null is returned without touching the result's status.
                    entry.close();
                    return null;
                }
            }
        }
    }

    /**
     * The refresh runs only when splitting gives exactly three parts; a null tag gives an empty
     * tag list, and no callback is passed.
     */
    private void refreshExpired(StringCacheKey cacheKey) {
        /**
         * new String[]{url, tag, name}
         */
        String[] params = CacheKeyUtils.splitKey(cacheKey.getValue());
        if (params != null && params.length == 3) {
            String url = params[0];
            String tag = params[1];
            String name = params[2];
            List<String> tags = new ArrayList<>();
            if (tag != null) {
                tags.add(tag);
            }

            this.preload(url, tags, name, null);
        }
    }

    @Override
    public String getCachedContent(String url, String userId, String params) {
        // Builds the same key as fetchContent but passes no result, so the caller cannot tell a
        // miss from an expired entry.
        StringCacheKey key = new StringCacheKey(CacheKeyUtils.buildKey(url, userId, params));
        CachedResource entry = this.lookupCache(this.cache, key, null);
        if (entry == null) {
            return null;
        }

        return CacheContentReader.readContent(entry);
    }

    @Override
    public void preload(String fullURL, List<String> tags, String userId, ResultCallback callback) {
        tags = (List) ZeusTransformUtils.wrapperContextForParams(tags, List.class, "com.byted.rewards");
        callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "com.byted.rewards");
        // Without a dispatcher the preload is dropped and the callback is never called.
        if (this.dispatcher == null) {
            return;
        }

        // The request key is the full URL itself, and the parameters ask for no retries.
        this.dispatcher.dispatch(PreloadRequest.newPreloadBuilder()
                .setCallback(callback)
                .setCacheKey(new StringCacheKey(fullURL))
                .setConfig(RequestParams.builder()
                        .setRetryCount(0)
                        .setUrl(fullURL)
                        .setTags(tags)
                        .setName(userId)
                        .setBody(this.cache)
                        .build())
                .build());
    }

    @Override
    public CacheResult fetchContent(String url, String userId, String params) {
        CacheResult result = new CacheResult();
        StringCacheKey key = new StringCacheKey(CacheKeyUtils.buildKey(url, userId, params));
        CachedResource entry = this.lookupCache(this.cache, key, result);
        if (entry == null) {
            return result;
        } else {
            try {
                // Reads the whole body into memory as UTF-8; only a successful read sets CACHE_GET
                // with the content.
                String value = Okio.buffer(entry.getBodySource()).readUtf8();
                result.setStatus(CacheMode.CACHE_GET);
                result.setContent(value);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                entry.close();
            }

            return result;
        }
    }
}
