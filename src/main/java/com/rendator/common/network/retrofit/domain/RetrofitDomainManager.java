/*
 * Keeps a table of named base URLs and rewrites outgoing OkHttp requests to point at them. The
 * interceptor reads a "Domain-Name" header from each request, looks that name up in the table, or
 * the "Global-Domain-Name" entry when there is no header, and then lets the URL parser graft the
 * request's path onto the chosen URL. The header is stripped before the request proceeds.
 * Rewriting can be switched off with setRun, in which case requests pass through untouched.
 */
package com.rendator.common.network.retrofit.domain;

import com.rendator.common.network.okhttp.HttpHeaders;
import com.rendator.common.network.retrofit.domain.parser.DomainUrlParser;
import com.rendator.common.network.retrofit.domain.parser.UrlParser;
import com.rendator.common.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitDomainManager {
  private final UrlParser urlParser = new DomainUrlParser();
  /**
   * Maps domain names to parsed base URLs; most reads and writes lock on this instance.
   */
  private final Map<String, HttpUrl> mDomainNameHub = new HashMap<>(10);

  private boolean isRun = true;

  /**
   * Install this interceptor in the OkHttp client for the domain switching to take effect.
   */
  private Interceptor mDomainInterceptor = new Interceptor() {
    @Override
    public Response intercept(Chain chain) throws IOException {
      return chain.proceed(processRequest(chain.request()));
    }
  };

  /**
   * Holder class defers creating the instance until get() is first called, with class-loading
   * guaranteeing a single initialisation.
   */
  private static class RetrofitUrlDomainManagerHolder {
    private static final RetrofitDomainManager INSTANCE = new RetrofitDomainManager();
  }

  public static final RetrofitDomainManager get() {
    return RetrofitUrlDomainManagerHolder.INSTANCE;
  }

  private RetrofitDomainManager() {
  }

  public Interceptor getDomainInterceptor() {
    return mDomainInterceptor;
  }

  public boolean isRun() {
    return isRun;
  }

  public void setRun(boolean run) {
    isRun = run;
  }

  /**
   * The global entry is just a domain stored under the fixed key "Global-Domain-Name".
   */
  public void putGlobalDomain(String url_value) {
    putDomain("Global-Domain-Name", url_value);
  }

  public synchronized HttpUrl getGlobalDomain(){
    return getDomain("Global-Domain-Name");
  }

  public void removeGlobalDomain(){
    removeDomain("Global-Domain-Name");
  }

  public RetrofitDomainManager putDomain(String domainName, String url_value) {
    if (!StringUtils.isEmpty(domainName) && !StringUtils.isEmpty(url_value)) {
      url_value = prefixDomainIfNeed(url_value);
      if (HttpUrl.parse(url_value) != null) {
        synchronized (this) {
          mDomainNameHub.put(domainName, HttpUrl.parse(url_value));
        }
      }
    }
    return this;
  }

  public synchronized HttpUrl getDomain(String domainName) {
    // Empty names never match, so the method returns null instead of consulting the map.
    if (StringUtils.isEmpty(domainName)) return null;
    return mDomainNameHub.get(domainName);
  }

  public void removeDomain(String domainName) {
    if (!StringUtils.isEmpty(domainName)) {
      synchronized (this) {
        mDomainNameHub.remove(domainName);
      }
    }
  }

  public synchronized boolean haveDomain(String domainName) {
    return mDomainNameHub.containsKey(domainName);
  }

  public synchronized int domainSize(){
    return mDomainNameHub.size();
  }

  public HttpUrl newUrl(HttpUrl domain, HttpUrl value){
    return urlParser.parseUrl(domain,value);
  }

  private String prefixDomainIfNeed(String domainName) {
    if (StringUtils.isEmpty(domainName)) {
      return domainName;
    }

    if (!isHttp(domainName)) {
      domainName = "http://" + domainName;
    }
    return domainName;
  }

  private boolean isHttp(String domainName) {
    if (!StringUtils.isEmpty(domainName)) {
      return domainName.startsWith("http://") || domainName.startsWith("https://");
    }
    return false;
  }

  /**
   * With isRun false, or no matching domain, the original request is returned, including any
   * Domain-Name header.
   */
  private Request processRequest(Request request) {
    if (isRun()) {
      HttpUrl domainUrl = getDomainUrl(request);
      if (domainUrl != null) {
        Request.Builder builder = request.newBuilder();
        // The header only selects the domain, so it is removed before the request is sent.
        return builder
          .removeHeader("Domain-Name")
          .url(newUrl(domainUrl, request.url()))
          .build();
      }
    }
    return request;
  }

  private HttpUrl getDomainUrl(Request request) {
    // A non-empty header wins: if it names an unregistered domain the result is null and the
    // global domain is not used as a fallback.
    String domainName = HttpHeaders.getHeader("Domain-Name", request);
    HttpUrl oldDomainUrl;
    if (!StringUtils.isEmpty(domainName)) {
      oldDomainUrl = getDomain(domainName);
    } else {
      oldDomainUrl = getGlobalDomain();
    }
    HttpUrl url = request.url();
    // When the stored domain's string equals the request URL exactly, null is returned so the
    // request is not rewritten onto itself.
    return oldDomainUrl != null && url != null && StringUtils.equals(oldDomainUrl.toString(),url.toString()) ? null : oldDomainUrl;
  }

  /**
   * Also clears the parser's cache so paths computed for old domains are not reused.
   */
  public void clearAll() {
    mDomainNameHub.clear();
    urlParser.clearAll();
  }
}
