/*
 * Enumerates three cache modes: none, expired and get, in that ordinal order.
 */
package com.telrevo.game;

public enum CacheMode {
  CACHE_NONE,
  CACHE_EXPIRED,
  CACHE_GET,
}
