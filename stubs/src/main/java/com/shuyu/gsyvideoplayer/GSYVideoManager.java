// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): pauses, resumes and releases every player made.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<StandardGSYVideoPlayer> PLAYERS = new ArrayList<StandardGSYVideoPlayer>();

    public static void register(StandardGSYVideoPlayer player) {
        if (!PLAYERS.contains(player)) {
            PLAYERS.add(player);
        }
    }

    public static void onPause() {
        for (StandardGSYVideoPlayer p : PLAYERS) {
            p.onVideoPause();
        }
    }

    public static void onResume() {
        for (StandardGSYVideoPlayer p : PLAYERS) {
            p.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer p : new ArrayList<StandardGSYVideoPlayer>(PLAYERS)) {
            p.release();
        }
        PLAYERS.clear();
    }

    /** No player here opens a separate full-screen window, so there is none to leave. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
