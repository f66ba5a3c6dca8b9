package com.bytedance.ug.sdk.luckycat.api.depend;

import java.util.Map;

/** Where the reward server is, and the host's extra query parameters for its requests. */
public interface ILuckyCatNetworkConfig {
    /** The server's base URL (scheme and host, e.g. "https://host:port"); empty for the default. */
    String getHost();

    Map<String, String> getExtraParams();
}
