// Stand-in for GSYVideoPlayer's PlayerFactory (GSYVideoPlayer not served here): which IPlayerManager class plays; the platform player unless the app sets one.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        if (playManager == null) {
            return new SystemPlayerManager();
        }
        try {
            return playManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + playManager.getName(), e);
        }
    }
}
