// Stand-in for GSYVideoPlayer's Debuger (GSYVideoPlayer not served here): debug logging.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.d(TAG, log);
    }
}
