package com.bytedance.pangrowth.reward;

import java.util.Map;

/**
 * The host app's extra settings: query parameters added to the SDK's requests, and switches keyed by
 * AppConfigConstants.
 */
public interface IAppConfig {
    Map<String, String> getExtraQuery();

    Map<String, Object> getExtraConfig();
}
