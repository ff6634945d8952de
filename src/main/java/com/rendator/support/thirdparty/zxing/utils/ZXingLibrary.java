package com.rendator.support.thirdparty.zxing.utils;

import android.content.res.Resources;

/**
 * Screen facts the scanning views size themselves by.
 */
public final class ZXingLibrary {

    /**
     * Width of the screen in pixels.
     */
    public static int screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ZXingLibrary() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
