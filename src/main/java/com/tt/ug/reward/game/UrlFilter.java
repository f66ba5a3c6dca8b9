/*
 * Decides whether a full URL is accepted.
 */
package com.tt.ug.reward.game;

public interface UrlFilter {
    boolean accept(String fullUrl);
}
