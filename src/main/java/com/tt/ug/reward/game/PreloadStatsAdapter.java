/*
 * Presents a single cache as a stats snapshot named "TTPreload". The total, cached and hit figures
 * all report the cache's current size. The per-host maps hold one entry keyed by the given name.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

class PreloadStatsAdapter implements StatsSnapshot {
    private RequestInfo cache;
    private String name;

    PreloadStatsAdapter(RequestInfo cache, String name) {
        this.cache = (RequestInfo) ZeusTransformUtils.wrapperContextForParams(cache, RequestInfo.class, "com.byted.rewards");
        this.name = name;
    }

    @Override
    public long getTotalBytes() {
        return this.cache.getSize();
    }

    @Override
    public Map<String, Long> getBytesByHost() {
        // A null or empty name yields null rather than an empty map; otherwise a new one-entry map
        // is built on each call.
        if (TextUtils.isEmpty(this.name)) {
            return null;
        } else {
            Map<String, Long> map = new HashMap();
            map.put(this.name, this.cache.getSize());
            return map;
        }
    }

    @Override
    public long getCachedBytes() {
        return this.cache.getSize();
    }

    @Override
    public Map<String, Long> getCachedBytesByHost() {
        if (TextUtils.isEmpty(this.name)) {
            return null;
        } else {
            Map<String, Long> map = new HashMap();
            map.put(this.name, this.cache.getSize());
            return map;
        }
    }

    @Override
    public long getCacheHits() {
        long cacheSize = this.cache.getSize();
        // The size is read before touch is called, so the returned value is the size as it was
        // before that call.
        this.cache.touch();
        return cacheSize;
    }

    @Override
    public String getName() {
        return "TTPreload";
    }
}
