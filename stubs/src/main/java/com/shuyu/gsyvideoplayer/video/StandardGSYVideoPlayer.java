// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a video view with title, back, play/pause and
// full-screen controls, playing through Android's VideoView.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final Button backButton;
    private final Button fullscreenButton;
    private final Button playButton;
    private final TextView titleView;
    private String url;
    private Map<String, String> headers;
    private boolean looping;
    private boolean touchWidget = true;
    private long seekOnStart;
    private VideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout top = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("返回");
        titleView = new TextView(context);
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottom = new LinearLayout(context);
        playButton = new Button(context);
        playButton.setText("播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    onVideoPause();
                } else {
                    startPlayLogic();
                }
            }
        });
        fullscreenButton = new Button(context);
        fullscreenButton.setText("全屏");
        bottom.addView(playButton);
        bottom.addView(fullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                if (callBack != null) {
                    // Only the url is passed, with no extra objects. GSYVideoPlayer also passes
                    // the title and the player in objects, so a callback that reads objects[0]
                    // gets nothing here.
                    callBack.onPrepared(url);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setText("播放");
                if (callBack != null) {
                    callBack.onAutoComplete(url);
                }
            }
        });
        GSYVideoManager.register(this);
    }

    /** Sets the video without loading it; startPlayLogic loads and plays it. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                             String title) {
        // cacheWithPlay and cachePath are ignored here, so the video is read from its url each
        // time it loads. GSYVideoPlayer can use them to cache the video while it plays.
        this.url = url;
        this.headers = mapHeadData;
        titleView.setText(title);
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
        // The flag only makes the VideoView clickable. In GSYVideoPlayer it turns the swipe
        // gestures for seeking, volume and brightness on or off.
        videoView.setClickable(touchWidget);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setSeekOnStart(long position) {
        seekOnStart = position;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (!url.equals(videoView.getTag())) {
            videoView.setTag(url);
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        if (seekOnStart > 0) {
            videoView.seekTo((int) seekOnStart);
            seekOnStart = 0;
        }
        videoView.start();
        playButton.setText("暂停");
    }

    public long getCurrentPositionWhenPlaying() {
        return videoView.getCurrentPosition();
    }

    public void onVideoPause() {
        videoView.pause();
        playButton.setText("播放");
    }

    public void onVideoResume() {
        if (url != null && url.equals(videoView.getTag())) {
            videoView.resume();
        }
    }

    public void release() {
        videoView.stopPlayback();
        videoView.setTag(null);
        playButton.setText("播放");
    }
}
