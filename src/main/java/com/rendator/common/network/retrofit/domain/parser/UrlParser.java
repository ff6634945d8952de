/*
 * Base for strategies that map a request URL onto a domain URL.
 */
package com.rendator.common.network.retrofit.domain.parser;

import okhttp3.HttpUrl;

public abstract class UrlParser {
  public abstract HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url);

  public void clearAll() {
  }
}
