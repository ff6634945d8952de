/*
 * Plugs into OkHttp's logging interceptor; log ignores every message it receives.
 */
package com.rendator.common.network.okhttp.log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
  @Override
  public void log(String message) {

  }
}
