/*
 * Turns both failed network calls and server-reported business errors into one Throwable that
 * carries an int code and a display message. Exceptions from the network or parsing stack go
 * through InternalErrorHandler.create. It maps the exception type to a code, or takes the HTTP
 * status, then looks up a fixed message for that code and falls back to the exception's own text.
 * Server errors are filled by Gson straight into the code and message fields, and their cause is
 * only built on the first getCause call.
 */
package com.rendator.common.intergation.error;

import android.util.SparseArray;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.rendator.common.utils.StringUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 业务层错误包装类(业务异常,网络异常都通过该类来表示)
 */

public class ResponseError extends Throwable {

    /**
     * Codes from 700 up belong to this class. They sit above the HTTP statuses (307 to 500) that
     * share the same message table, so the two kinds never collide as keys.
     */
    private static final int ERROR_CODE_UNKNOW = 700;
    private static final int ERROR_CODE_UNKNOW_HOST = 701;
    private static final int ERROR_CODE_SSL_HAND_SHAKE = 702;
    private static final int ERROR_CODE_CONNECTION = 703;
    private static final int ERROR_CODE_TIMEOUT_CONNECTION = 704;
    private static final int ERROR_CODE_TIMEOUT_SOCKET = 705;
    private static final int ERROR_CODE_TIMEOUT = 706;
    private static final int ERROR_CODE_PARSE = 707;

    /**
     * Public so callers can compare getCode() against it.
     */
    public static final int ERROR_CODE_NEED_LOGIN = 708;


    /**
     * Gson reads either "code" or "ec" into this field, and either "message" or "em" into mMessage
     * below.
     */
    @SerializedName(value = "code", alternate = "ec")
    private int mCode;
    @SerializedName(value = "message", alternate = "em")
    private String mMessage;
    private Throwable mCause;

    public ResponseError() {
    }

    private ResponseError(int code, String message, Throwable e) {
        mCode = code;
        mMessage = message;
        mCause = e;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public Throwable getCause() {
        // Instances filled by Gson have no cause, so one is built from toString() and cached. It
        // takes the plain-Throwable path, so it gets code 700 and a message such as "数据错误：708:
        // 请先登录".
        if (mCause == null) {
            mCause = create(toString());
        }
        return mCause;
    }

    @Override
    public String toString() {
        return "数据错误：" + mCode + ": " + mMessage;
    }

    /**
     * 自定义错误信息创建
     */
    public static ResponseError create(String message) {
        // A plain Throwable matches no branch in InternalErrorHandler, so the result has code 700
        // and the given text as its message.
        return InternalErrorHandler.create(new Throwable(message));
    }

    /**
     * 已知异常创建
     */
    public static ResponseError create(Throwable e) {
        return InternalErrorHandler.create(e);
    }

    static class InternalErrorHandler {
        private static SparseArray< String > sCodeToMessageMap = new SparseArray<>();

        static {
            //http协议错误(框架内置)
            sCodeToMessageMap.put(307, "请求被重定向到其他页面");
            sCodeToMessageMap.put(403, "请求被服务器拒绝");
            sCodeToMessageMap.put(404, "请求地址不存在");
            sCodeToMessageMap.put(500, "服务器发生错误");

            //自定义错误
            sCodeToMessageMap.put(ERROR_CODE_UNKNOW_HOST, "网络不可用");
            sCodeToMessageMap.put(ERROR_CODE_SSL_HAND_SHAKE, "ssl证书验证失败");
            sCodeToMessageMap.put(ERROR_CODE_TIMEOUT_CONNECTION, "网络不可用");
            sCodeToMessageMap.put(ERROR_CODE_TIMEOUT, "网络链接超时");
            sCodeToMessageMap.put(ERROR_CODE_PARSE, "数据解析错误");
            sCodeToMessageMap.put(ERROR_CODE_CONNECTION, "连接失败");
            sCodeToMessageMap.put(ERROR_CODE_NEED_LOGIN, "请先登录");

        }

        public static ResponseError create(Throwable e) {
            //未知错误
            int errorCode = ERROR_CODE_UNKNOW;
            if (e instanceof UnknownHostException) {
                errorCode = ERROR_CODE_UNKNOW_HOST;
            } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
                errorCode = ERROR_CODE_TIMEOUT_SOCKET;
            } else if (e instanceof HttpException) {
                errorCode = ((HttpException)e).code();
            } else if (e instanceof JsonParseException || e instanceof ParseException
                    || e instanceof JSONException
                    || e instanceof JsonIOException) {
                errorCode = ERROR_CODE_PARSE;
            } else if (e instanceof SSLHandshakeException) {
                errorCode = ERROR_CODE_SSL_HAND_SHAKE;
            } else if (e instanceof ConnectException) {
                errorCode = ERROR_CODE_CONNECTION;
            }
            // SparseArray.get returns null for absent keys, so codes without an entry fall back to
            // the exception's own message. This covers 700, 705, or an HTTP status such as 401,
            // while 404 instead yields 请求地址不存在.
            String errorMessage = sCodeToMessageMap.get(errorCode);
            if (StringUtils.isEmpty(errorMessage)) {
                errorMessage = e.getMessage();
            }
            return new ResponseError(errorCode, errorMessage, e);
        }
    }
}
