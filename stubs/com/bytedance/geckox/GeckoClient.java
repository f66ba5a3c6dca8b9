// Stand-in for the package-update client (com.bytedance.geckox, the maker's SDK, not served): plain; a client is
// made from a configuration and keeps it.
package com.bytedance.geckox;

public class GeckoClient {
    private final GeckoConfig config;

    private GeckoClient(GeckoConfig config) {
        this.config = config;
    }

    public static GeckoClient create(GeckoConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        return new GeckoClient(config);
    }
}
