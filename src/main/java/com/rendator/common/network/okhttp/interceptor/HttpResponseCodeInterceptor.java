/*
 * Reports the outcome of each call that has a response body to app statistics. A non-200 status
 * logs an NE- event. A 200 body is parsed as an ApiResponse, which logs NS- on success or NE- with
 * the API's error code and message. The response is then rebuilt from the buffered bytes and
 * returned.
 */
package com.rendator.common.network.okhttp.interceptor;

import android.os.Bundle;

import com.rendator.common.basic.gson.GsonManager;
import com.rendator.common.intergation.stat.internal.AppCenterStatManager;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.network.api.internal.ApiResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponseCodeInterceptor implements Interceptor {

    public HttpResponseCodeInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The full URL, query included, becomes part of each event name.
        String url = request.url().toString();
        
        Response response = chain.proceed(request);
        
        if (response.body() != null) {
            // bytes() reads the whole body into memory and consumes it. The body is rebuilt below
            // from the same bytes so later readers, binary ones too, can still read it.
            byte[] content = response.body().bytes();
            MediaType mediaType = response.body().contentType();
            
            // Any status other than 200, including other 2xx codes, counts as a failure; for
            // example, a 404 logs code "404".
            if (response.code() != 200) {
                Bundle bundle = BundleBuilder.newBuilder().put("code", String.valueOf(response.code())).put("description", "请求失败,code=" + String.valueOf(response.code())).build();
                AppCenterStatManager.INSTANCE.logEvent("NE-"+url, bundle);
            }else {
                // Decodes with the charset from the response media type, falling back to UTF-8
                // when none is given.
                ApiResponse apiResponse = GsonManager.getModel(new String(content, mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8), ApiResponse.class);
                // A body that parses to null, or to an ApiResponse that is neither successful nor
                // carrying an error, logs nothing.
                if (apiResponse != null && apiResponse.isSuccess()) {
                    AppCenterStatManager.INSTANCE.logEvent("NS-"+url);
                }else if (apiResponse != null && apiResponse.getError() != null) {
                        Bundle bundle = BundleBuilder.newBuilder().put("code", String.valueOf(apiResponse.getError().getCode())).put("description", apiResponse.getError().getMessage()).build();
                        AppCenterStatManager.INSTANCE.logEvent("NE-"+url, bundle);
                }
            }

            // The replacement body keeps the original media type and the original bytes.
            response = response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
            return response;
            
        }else {
            // Responses without a body are returned untouched and are not reported.
            return response;
        }
    }
}
