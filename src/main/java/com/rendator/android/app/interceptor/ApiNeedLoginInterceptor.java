/*
 * OkHttp interceptor that passes requests straight on unless HttpHeaders.needLogin reports that
 * the request needs login and DataCenter says no user is logged in. In that case it starts the
 * login screen and answers the call itself, so the request is never sent.
 */
package com.rendator.android.app.interceptor;

import com.rendator.common.network.okhttp.HttpHeaders;
import com.rendator.support.data.DataCenter;
import com.rendator.support.utils.SupportActivityUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * API登录拦截器
 * <p>
 * 需要登录的请求在未登录时跳转登录页，并直接返回空结果
 */
public class ApiNeedLoginInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HttpHeaders.needLogin(request)) {
            return chain.proceed(request);
        }
        //默认检查用户是否登录
        if (DataCenter.isLogin()) {
            return chain.proceed(request);
        }
        // The reply is built locally with code 200 and an empty JSON object as its body, so
        // downstream handlers see a normal reply with no fields; the login prompt travels only in
        // the message.
        SupportActivityUtils.startLoginActivity();
        //统一处理接口错误返回
        return new Response.Builder()
                .code(200)
                .message("请先登录")
                .protocol(Protocol.HTTP_1_1)
                .request(chain.request())
                .body(ResponseBody.create(MediaType.get("application/json; charset=UTF-8"), "{}"))
                .build();
    }
}
