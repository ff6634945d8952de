/*
 * Shared constants: the default and debug base addresses and the sub-path that UrlConfig joins
 * into request URLs, task status, type and mode codes, the log tag, and the preference keys for
 * the stored user token and SDK user id.
 */
package com.ixtario.task.util;

public class Constants {
    public static final String BASE_URL = "https://sdk.task-service.example/";  //填写默认的Base URL
    public static final String SDK_PATH = "sdk/";   //子目录
    public static final String DEBUG_BASE_URL = "https://debug.sdk.task-service.example/";  //调试用的url

    /**
     * TaskApi.finishTask compares the server's numeric "c" field against STATUS_OK, so zero is the
     * only success value.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_FAILED = 2;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public static final String LOG_TAG = "XPAND_TASK";

    public static final String PREF_USER_TOKEN = "SP_USER_TOKEN";   //用户token的存储键
    public static final String PREF_USER_SDK_IID = "SP_USER_SDK_USR_IID";   //sdk用户id的存储键

    public static final int MODE_NORMAL = 0;
    public static final int MODE_RETRY = 1;
    public static final int MODE_SKIP = 2;

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

}
