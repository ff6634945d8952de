/*
 * Holds the header names the network layer shares, plus a small mutable map of header values that
 * a configuration fills through the Builder. The static helpers read a single header from an
 * OkHttp Request and reject repeats; needLogin builds on them.
 */
package com.rendator.common.network.okhttp;

import com.rendator.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HttpHeaders {

    public static final String CACHE_CONTROL = "Cache-Control";
    public static final String PRAGMA = "Pragma";
    public static final String USER_AGENT = "User-Agent";
    public static final String CONTENT_TYPE     = "Content-Type";

    public static final String  APP_ID            = "App-ID";

    public static final String  X_TOKEN                = "X-Token";
    public static final String  X_AUTHORIZATION         = "X-Authorization";

    public static final String  XWS_DISTINCT_ID               = "xws-distinct-id";

    public static final String  NEED_LOGIN                   = "Need-Login";
    public static final String  X_FORCE_OBJECT               = "X-Force-Object";

    public static final String  DOMAIN_NAME                = "Domain-Name";
    public static final String  GLOBAL_DOMAIN_NAME         = "Global-Domain-Name";

    public static final String  TERMINAL_TYPE               = "Terminal-Type";

    public static final String X_NONCE                     = "X-Nonce";
    public static final String X_LANGUAGE                  = "X-Language";
    public static final String X_PLATFORM                  = "X-Platform";
    public static final String X_VER                       = "X-Ver";
    public static final String X_SERVICE_ENV                      = "X-Service-Env";
    public static final String X_MODEL              = "X-Model";
    public static final String X_BRAND              = "X-Brand";
    public static final String X_SYSTEM             = "X-System";
    public static final String X_NETWORK            = "X-Network";
    public static final String X_APP_MARKET         = "X-App-Market";


    private Map<String, String> mHeaders;

    /**
     * The map is kept as given, not copied. Builder passes its own map, so any later
     * Builder.addHeader calls also show up in an instance already built.
     */
    private HttpHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    /**
     * Returns "" when StringUtils.isEmpty reports the key empty; otherwise returns the map's
     * value, which is null for an absent key.
     */
    public String getHeader(String key) {
        if (!StringUtils.isEmpty(key)) {
            return mHeaders.get(key);
        }
        return "";
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Putting the same key again replaces the earlier value in the backing map.
     */
    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void clear() {
        mHeaders.clear();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Map<String, String> mHeaders;

        public Builder() {
            mHeaders = new HashMap<>();
        }

        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(mHeaders);
        }
    }

    /**
     * Returns null when the header is absent and the single value when there is exactly one.
     * Throws IllegalArgumentException when the header appears more than once; for example, two
     * X-Token lines raise that exception.
     */
    public static String getHeader(String header, Request request) {
        List<String> values = request.headers(header);
        if (values == null || values.size() == 0) {
            return null;
        }
        if (values.size() > 1) {
            throw new IllegalArgumentException(String.format("Only one %s in the headers", header));
        }
        return request.header(header);
    }

    /**
     * Whether the request carries a non-empty Need-Login header.
     */
    public static boolean needLogin(Request request) {
        // A repeated Need-Login header makes getHeader throw, so this call propagates the
        // exception instead of returning.
        String need = getHeader(NEED_LOGIN, request);
        return !StringUtils.isEmpty(need);
    }
}
