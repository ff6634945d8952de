// Stand-in for GSYVideoPlayer's GSYVideoType (GSYVideoPlayer not served here): global display type and decoder choice.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Fit the video inside the view, keeping its aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Stretch the video over the whole view. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    /** Hardware-decoding options are not offered here. */
    public static boolean isMediaCodec() {
        return false;
    }
}
