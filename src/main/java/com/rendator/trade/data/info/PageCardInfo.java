package com.rendator.trade.data.info;

/**
 * A page card of the waterfall feed: an image that opens redirectUrl (a path code).
 */
public class PageCardInfo {
    private String imgUrl;
    private String redirectUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
