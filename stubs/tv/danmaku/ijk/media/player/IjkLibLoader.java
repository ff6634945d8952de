// Stand-in for ijkplayer's IjkLibLoader (ijkplayer not served here): how native libraries would be loaded.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
