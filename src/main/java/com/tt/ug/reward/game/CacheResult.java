package com.tt.ug.reward.game;

import com.telrevo.game.CacheMode;

/**
 * The answer of ResourceLoader.fetchContent: whether the cache had the entry, and its text.
 */
public class CacheResult {
    private CacheMode status = CacheMode.CACHE_NONE;
    private String content;

    public CacheMode getStatus() {
        return status;
    }

    public void setStatus(CacheMode status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
