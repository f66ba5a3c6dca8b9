package com.bytedance.ug.sdk.luckycat.api.redpacket;

import java.util.Map;

/** Lets the host look at, re-head or redirect a request before it is sent. */
public interface IProxyInterceptor {
    interface Chain {
        String url();

        void request();

        void mapHeader(Map<String, String> headers);

        void mapRequest(String url, Map<String, String> headers);

        void proceed();
    }
}
