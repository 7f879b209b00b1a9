// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): remembers the player kernel chosen by the app.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
