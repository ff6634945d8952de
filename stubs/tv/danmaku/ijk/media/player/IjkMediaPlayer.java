// Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer and its native engine are not served here): plays through the platform player; native engine options and callbacks have no effect there.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

public class IjkMediaPlayer extends AndroidMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public IjkMediaPlayer() {
    }

    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    /** The platform player reports no network speed. */
    public long getTcpSpeed() {
        return 0;
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
