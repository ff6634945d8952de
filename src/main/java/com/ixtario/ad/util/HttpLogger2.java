/*
 * Routes OkHttp logging interceptor lines into Logger2's debug output, so they appear only when
 * debug is on.
 */
package com.ixtario.ad.util;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger2 implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger2.logDebug(message);
    }
}
