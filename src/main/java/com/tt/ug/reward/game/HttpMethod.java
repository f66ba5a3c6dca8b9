/*
 * Request kinds, with DOWNLOAD listed beside the four HTTP verbs.
 */
package com.tt.ug.reward.game;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    DOWNLOAD;
}
