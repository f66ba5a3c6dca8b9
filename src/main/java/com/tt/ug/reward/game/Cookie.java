/*
 * Holds one cookie and converts it to and from OkHttp's cookie type. from copies an okhttp3.Cookie
 * field by field, including its host-only and secure flags, and toOkHttp builds one back for a
 * given request URL. matches decides whether the cookie goes with a request. hostOnly and secure
 * are set only through from, so a cookie made with the Builder alone is host-only and not secure,
 * with path "/" and expiresAt Long.MAX_VALUE unless set.
 */
package com.tt.ug.reward.game;

/**
 * One cookie: name, value, the domain and path it is sent to, and when it expires (ms since the epoch).
 */
public class Cookie {
    private String name;
    private String value;
    private String domain;
    private String path = "/";
    private long expiresAt = Long.MAX_VALUE;
    private boolean hostOnly = true;
    private boolean secure;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /** True when this cookie is sent with a request to url: domain, path and scheme match. */
    public boolean matches(HttpUrl url) {
        String host = url.host();
        // A host-only cookie needs the exact host. Otherwise a subdomain also matches: domain
        // "example.com" matches host "a.example.com", but the leading dot keeps "badexample.com"
        // out.
        boolean domainMatch = hostOnly ? host.equals(domain)
                : host.equals(domain) || host.endsWith("." + domain);
        if (!domainMatch || (secure && !url.isHttps())) {
            return false;
        }
        String requestPath = url.encodedPath();
        if (requestPath.equals(path)) {
            return true;
        }
        // A prefix only counts at a segment boundary. Path "/a" matches "/a/b" but not "/ab",
        // while path "/a/" matches "/a/b". charAt cannot run past the end, because a prefix that
        // is not equal leaves requestPath longer than path.
        return requestPath.startsWith(path)
                && (path.endsWith("/") || requestPath.charAt(path.length()) == '/');
    }

    static Cookie from(okhttp3.Cookie cookie) {
        Cookie c = new Cookie.Builder().setName(cookie.name()).setValue(cookie.value()).setDomain(cookie.domain())
                .setPath(cookie.path()).setExpiresAt(cookie.expiresAt()).build();
        c.hostOnly = cookie.hostOnly();
        c.secure = cookie.secure();
        return c;
    }

    okhttp3.Cookie toOkHttp(okhttp3.HttpUrl url) {
        // Without a name or value no OkHttp cookie is made, and callers get null.
        if (name == null || value == null) {
            return null;
        }
        okhttp3.Cookie.Builder builder = new okhttp3.Cookie.Builder().name(name).value(value).path(path)
                .expiresAt(expiresAt);
        // A cookie with no domain is bound to the host of the request URL.
        String d = domain == null ? url.host() : domain;
        if (hostOnly) {
            builder.hostOnlyDomain(d);
        } else {
            builder.domain(d);
        }
        if (secure) {
            builder.secure();
        }
        // If OkHttp's builder rejects the fields, the failure comes back as null, the same as a
        // missing name or value.
        try {
            return builder.build();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class Builder {
        private final Cookie cookie = new Cookie();

        public Builder setName(String name) {
            cookie.name = name;
            return this;
        }

        public Builder setValue(String value) {
            cookie.value = value;
            return this;
        }

        public Builder setDomain(String domain) {
            cookie.domain = domain;
            return this;
        }

        public Builder setPath(String path) {
            cookie.path = path;
            return this;
        }

        public Builder setExpiresAt(long expiresAt) {
            cookie.expiresAt = expiresAt;
            return this;
        }

        /**
         * Each call returns the same instance, so any setter called after build changes the cookie
         * already handed out.
         */
        public Cookie build() {
            return cookie;
        }
    }
}
