// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): collects a video's url, title, looping and touch
// setting and hands them to a player; the full-screen and rotation options have no effect here.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

    private String url;
    private boolean cacheWithPlay;
    private String title = "";
    private boolean looping;
    private boolean touchWidget = true;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String title) {
        this.title = title;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean value) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean value) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean value) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean value) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean value) {
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        // The cache path and header map are always passed as null, because this stub builder has
        // no setters for them. GSYVideoPlayer's builder hands on whatever cache path and headers
        // it was given.
        player.setUpLazy(url, cacheWithPlay, null, null, title);
        player.setLooping(looping);
        player.setIsTouchWiget(touchWidget);
    }
}
