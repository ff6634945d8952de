/*
 * Adds the configured common headers to every request, together with an X-Authorization signature
 * computed from those headers and the request body. When no headers configuration exists, the
 * request passes through unchanged.
 */
package com.rendator.common.network.okhttp.interceptor;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.network.okhttp.HttpHeaders;
import com.rendator.common.utils.EncryptUtils;
import com.rendator.common.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpHeaderInterceptor implements Interceptor {

    public HttpHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers are rebuilt from the configuration on every call, so a changed value such as a
        // new token applies from the next request.
        HttpHeaders commonHttpHeaders = createHttpHeaders();
        if (commonHttpHeaders != null) {
            Request request = chain.request();

            // The signature is the MD5 of App-ID, X-Token, X-Nonce and the body text joined by
            // colons. With values a, t and n and body {"k":1}, the hashed input is a:t:n:{"k":1}.
            // A missing header enters as the text null.
            commonHttpHeaders.addHeader(HttpHeaders.X_AUTHORIZATION, EncryptUtils.encryptMD5ToString(commonHttpHeaders.getHeader(HttpHeaders.APP_ID)
                    +":"+commonHttpHeaders.getHeader(HttpHeaders.X_TOKEN)+":"+commonHttpHeaders.getHeader(HttpHeaders.X_NONCE)+":"+
            toStringIfNotMutipartBody(request.body())));
            // Existing Content-Type and User-Agent headers are removed first; other existing
            // headers stay, and addHeader appends to them.
            Request.Builder builder = request.newBuilder().removeHeader(HttpHeaders.CONTENT_TYPE)
                    .removeHeader(HttpHeaders.USER_AGENT);

            Map<String,String> headers = commonHttpHeaders.getHeaders();
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                builder = builder.addHeader(StringUtils.trimNull(headerEntry.getKey()), StringUtils.trimNull(headerEntry.getValue()));
            }
            request = builder.build();
            return chain.proceed(request);
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Serialises the body into a buffer and reads it back as UTF-8 text; null and multipart bodies
     * contribute an empty string. The body is written here once and written again when the request
     * is sent.
     */
    private String toStringIfNotMutipartBody(RequestBody body) throws IOException {
        String result = "";
        if (body != null && !(body instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            result = buffer.readUtf8();
        }
        return result;
    }

    private HttpHeaders createHttpHeaders() {
        if (GlobalConfig.get().getHttpHeadersConfiguration() != null) {
            HttpHeaders.Builder builder = HttpHeaders.builder();
            GlobalConfig.get().getHttpHeadersConfiguration().configHttpHeaders(builder);
            return builder.build();
        }
        return null;
    }
}
