package com.tt.ug.reward.game;

import java.io.IOException;
import java.util.Map;

/**
 * The preloader's network loader; DefaultRequestOptions is the one used unless a Config hands in another.
 */
public interface RequestOptions {

    /** Fetches url with the given request headers. */
    Response fetch(String url, Map<String, String> headers) throws IOException;

    final class Response {
        public final int code;
        public final Map<String, String> headers;
        public final byte[] body;

        public Response(int code, Map<String, String> headers, byte[] body) {
            this.code = code;
            this.headers = headers;
            this.body = body;
        }
    }
}
