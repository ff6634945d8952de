/*
 * Rebuilds a request URL on top of a configured domain URL: scheme, host and port come from the
 * domain, and the path becomes the domain's path segments followed by the request's. Resulting
 * paths are cached by the pair of input paths so repeat requests skip rebuilding them.
 */
package com.rendator.common.network.retrofit.domain.parser;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class DomainUrlParser extends UrlParser {
  /**
   * Holds up to 10 computed paths, keyed by domain path plus request path.
   */
  private LruCache<String,String> mCache = new LruCache<>(10);

  @Override
  public HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url) {
    if (domainUrl == null){
      return url;
    }
    HttpUrl.Builder urlBuilder = url.newBuilder();
    if (TextUtils.isEmpty(mCache.get(getKey(domainUrl,url)))) {
      // Removing segment 0 pathSize times empties the path before the combined segments are added.
      for (int i = 0; i < url.pathSize(); i++) {
        urlBuilder.removePathSegment(0);
      }

      // Domain segments go first, so domain path /v2 with request path /user/list gives
      // /v2/user/list.
      List<String> alDomainPathSegments = new ArrayList<>();
      alDomainPathSegments.addAll(domainUrl.encodedPathSegments());
      alDomainPathSegments.addAll(url.encodedPathSegments());
      for (String pathSegment : alDomainPathSegments) {
        urlBuilder.addEncodedPathSegment(pathSegment);
      }
    }else {
      urlBuilder.encodedPath(mCache.get(getKey(domainUrl,url)));
    }
    // Only scheme, host and port are replaced; query and fragment stay as in the request URL.
    HttpUrl newUrl = urlBuilder.scheme(domainUrl.scheme())
      .host(domainUrl.host())
      .port(domainUrl.port())
      .build();

    if (TextUtils.isEmpty(mCache.get(getKey(domainUrl,url)))) {
      mCache.put(getKey(domainUrl,url), newUrl.encodedPath());
    }
    return newUrl;
  }

  private String getKey(HttpUrl domainUrl, HttpUrl url) {
    return domainUrl.encodedPath() + url.encodedPath();
  }

  @Override
  public void clearAll() {
    mCache.evictAll();
  }
}
