/*
 * Keeps a link's original text alongside a parsed Uri so that callers can read query parameters
 * from relative routes as well as full web links.
 */
package com.rendator.support.thirdparty.arouter;

import android.net.Uri;

import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.UriUtils;

public class UrlWrapper {

    private static final String PRE_URL = "http://host.example";

    private String path;
    private Uri uri = Uri.EMPTY;

    public UrlWrapper(Uri uri) {
        this.uri = uri;
        this.path =uri.toString();
    }

    public UrlWrapper(String path) {
        this.path = path;
        if (!StringUtils.isEmpty(this.path)) {
            // Relative routes get the placeholder host prefixed only for parsing, e.g.
            // "/user/home?code=12" parses with code 12 while getPath still returns the original
            // text; empty text leaves uri as Uri.EMPTY.
            if(!isHttp()){
                this.uri = UriUtils.parseUri(PRE_URL + this.path);
            }else {
                this.uri = UriUtils.parseUri(path);
            }
        }
    }

    private boolean isHttp(){
        return path.startsWith("http") || path.startsWith("https");
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(path) && path != null;
    }
}
