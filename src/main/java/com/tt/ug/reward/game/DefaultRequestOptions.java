/*
 * fetch sends one GET with 10-second connect and read timeouts and copies each request header
 * whose value is non-null. It reads the status and the response headers, and reads the body only
 * for a 200. The connection is disconnected in the finally block, whether fetch returns or throws.
 */
package com.tt.ug.reward.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads over HttpURLConnection (GET); an error answer comes back with its code and an empty body.
 */
public class DefaultRequestOptions implements RequestOptions {

    @Override
    public Response fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getValue() != null) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            // This call sends the request. An IOException from it, or from opening the connection,
            // goes to the caller.
            int code = connection.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                // The status line appears under a null key and is skipped. For a repeated header,
                // only its first value is kept.
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    responseHeaders.put(e.getKey(), e.getValue().get(0));
                }
            }
            // Any code other than 200, including other 2xx codes such as 204 or 206, returns an
            // empty body.
            if (code != HttpURLConnection.HTTP_OK) {
                return new Response(code, responseHeaders, new byte[0]);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                StreamUtils.copy(in, out);
            } finally {
                // The input stream is closed even when the copy throws, before the connection is
                // disconnected.
                CloseUtils.closeQuietly(in);
            }
            return new Response(code, responseHeaders, out.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
