/*
 * Builds a fixed 90 by 160 dp floating window that holds a VideoView under an ImageView cover of
 * the same size. Glide loads the cover. Once the video is prepared it is muted and looped, the
 * cover is hidden, and the play triangle drawn in dispatchDraw disappears. The window's position
 * is held in its own MarginLayoutParams: dragging changes leftMargin and topMargin, which needs a
 * parent whose params carry margins. A touch that stays within the touch slop becomes
 * performClick.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * Small floating video window (90 x 160 dp): shows the cover picture, plays the video muted and
 * looping over it once ready, can be dragged around its parent; a touch that does not move is a
 * click.
 */
public class FloatingVideoView extends FrameLayout {
    private final int touchSlop;
    private final ImageView coverView;
    private final Paint playPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path playPath = new Path();
    /**
     * False until onPrepared runs; while it is false, dispatchDraw paints a play triangle over the
     * children.
     */
    private boolean playing;
    private float downRawX;
    private float downRawY;
    /**
     * Margins at touch down; drag offsets are added to these, not to the last position.
     */
    private int startLeft;
    private int startTop;
    private boolean dragging;

    public FloatingVideoView(Context context, String videoUrl, String coverUrl) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (90 * density));
        setMinimumHeight((int) (160 * density));
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        // Both children share this size, and onMeasure reads it back from the first child to fix
        // the window's own size.
        LayoutParams full = new LayoutParams((int) (90 * density), (int) (160 * density), Gravity.CENTER);

        final VideoView videoView = new VideoView(context);
        addView(videoView, full);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video, so the cover draws on top until it is hidden.
        addView(coverView, new LayoutParams(full));
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(context).load(coverUrl).into(coverView);
        }
        // With no video URL nothing plays, and the cover and triangle stay.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Hiding the cover and setting playing reveal the video and remove the
                    // triangle; invalidate redraws without it.
                    mp.setVolume(0f, 0f);
                    mp.setLooping(true);
                    coverView.setVisibility(GONE);
                    playing = true;
                    invalidate();
                    videoView.start();
                }
            });
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        playPaint.setColor(0xCCFFFFFF);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!playing) {
            // A play triangle over the cover until the video runs.
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Triangle size s is a sixth of the shorter side. For a 270 by 480 px view, s is 45,
            // so the triangle spans 67.5 px wide and 90 px tall around the centre.
            float s = Math.min(getWidth(), getHeight()) / 6f;
            playPath.reset();
            playPath.moveTo(cx - s / 2, cy - s);
            playPath.lineTo(cx + s, cy);
            playPath.lineTo(cx - s / 2, cy + s);
            playPath.close();
            canvas.drawPath(playPath, playPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touches; drags and clicks are handled here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Without margin params the start values stay as they were, and the moves below
                // are ignored.
                if (getLayoutParams() instanceof MarginLayoutParams) {
                    startLeft = ((MarginLayoutParams) getLayoutParams()).leftMargin;
                    startTop = ((MarginLayoutParams) getLayoutParams()).topMargin;
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && parent != null && getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
                    // The offset is clamped to the range 0 to parent size minus own size, and
                    // setLayoutParams triggers a new layout at the changed margins.
                    lp.leftMargin = (int) Math.max(0, Math.min(parent.getWidth() - getWidth(), startLeft + dx));
                    lp.topMargin = (int) Math.max(0, Math.min(parent.getHeight() - getHeight(), startTop + dy));
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag there is no snap to an edge, so the window stays where it was
                // released. ACTION_CANCEL falls through to the default handling.
                if (!dragging) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and forces the size from the first child's params, which is
        // the VideoView's 90 by 160 dp. The constructor always adds that child first.
        ViewGroup.LayoutParams lp = getChildAt(0).getLayoutParams();
        super.onMeasure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }
}
