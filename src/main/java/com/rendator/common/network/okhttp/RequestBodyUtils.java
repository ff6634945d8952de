/*
 * Creates JSON request bodies, either from raw bytes or by turning a form body into a JSON object.
 */
package com.rendator.common.network.okhttp;

import com.rendator.common.network.retrofit.gson.GsonWrapper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.ByteString;

public class RequestBodyUtils {

    private RequestBodyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public static RequestBody createRequestBody(ByteString content) {
        return RequestBody.create(MEDIA_TYPE, content);
    }

    public static RequestBody createRequestBody(FormBody body) {
        // Each form field becomes one entry keyed by its encoded name, holding its still-encoded
        // value. A repeated name keeps only its last value, so a=1&a=2 gives {"a":"2"}.
        Map<String, Object> map = new HashMap<>(5);
        for (int i = 0; i < body.size(); i++) {
            map.put(body.encodedName(i), body.encodedValue(i));
        }
        return RequestBody.create(MEDIA_TYPE, GsonWrapper.toJson(map));
    }
}
