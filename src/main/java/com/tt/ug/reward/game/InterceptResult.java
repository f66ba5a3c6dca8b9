/*
 * Result of intercepting a web response, made of a body string and headers.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface InterceptResult {
    String getBody();

    Map<String, String> getHeaders();
}
