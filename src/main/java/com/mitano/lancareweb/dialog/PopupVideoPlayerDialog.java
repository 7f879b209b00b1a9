/*
 * Plays a video full screen in a dialog, and playback starts as soon as the dialog is constructed.
 * The constructors set the URL, title, looping flag, start offset and an optional WebView
 * callback, then call initPlayer, which reads them. On dismiss the player is released, and if a
 * WebView was given, the JavaScript function named by functionName is called in it with the
 * playback position at closing.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PopupVideoPlayerDialog extends Dialog {

    /**
     * Looping on and an empty title are the defaults for the shorter constructors.
     */
    private boolean looping = true;
    private String videoUrl, title = "";
    /**
     * Start offset passed to setSeekOnStart. A value of 0 plays from the beginning.
     */
    private long startTime = 0;
    private WebView webview;
    private String functionName;

    private StandardGSYVideoPlayer videoPlayer;

    private Context context;

    public PopupVideoPlayerDialog(Context context, String videoUrl) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.videoUrl = videoUrl;
        initPlayer();
    }

    public PopupVideoPlayerDialog(Context context, String videoUrl, String title, boolean looping) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.videoUrl = videoUrl;
        this.looping = looping;
        this.title = title;
        initPlayer();
    }

    public PopupVideoPlayerDialog(Context context, String videoUrl, String title, boolean looping, long startTime) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.videoUrl = videoUrl;
        this.looping = looping;
        this.title = title;
        this.startTime = startTime;
        initPlayer();
    }

    public PopupVideoPlayerDialog(Context context, String videoUrl, String title, boolean looping, long startTime, WebView webview, String functionName) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.videoUrl = videoUrl;
        this.looping = looping;
        this.title = title;
        this.startTime = startTime;
        this.webview = webview;
        this.functionName = functionName;
        // The fields must be set before this call, since initPlayer reads them to configure the
        // player.
        initPlayer();
    }

    private void initPlayer(){

        videoPlayer = new StandardGSYVideoPlayer(context);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setUrl(videoUrl).setCacheWithPlay(true)
                .setVideoTitle(title)
                .setAutoFullWithSize(true)
                .setIsTouchWiget(false)//是否可以滑动界面改变进度，声音等
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setLooping(looping)
                .setShowFullAnimation(false)//全屏动画
                .setNeedLockFull(true)
                .build(videoPlayer);

        // Set before startPlayLogic so playback begins at the offset.
        videoPlayer.setSeekOnStart(startTime);

        // Playback starts here, during construction, before show is called.
        videoPlayer.startPlayLogic();
        // The back button closes through the overridden dismiss, so the player is also released.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(videoPlayer);
    }

    @Override
    public void dismiss() {
        // The position is read before release, while the player still holds it.
        final String position = String.valueOf(videoPlayer.getCurrentPositionWhenPlaying());
        super.dismiss();
        if (videoPlayer != null){
            videoPlayer.setVideoAllCallBack(null);
            videoPlayer.release();
        }
        GSYVideoManager.releaseAllVideos();

        if (webview != null){
            // Posted to the WebView's queue so loadUrl runs on its thread. The position is passed
            // as a quoted string: with functionName f and position 1500, this loads
            // javascript:f('1500').
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:" + functionName + "('" + position + "')");
                }
            });
        }
    }

}
