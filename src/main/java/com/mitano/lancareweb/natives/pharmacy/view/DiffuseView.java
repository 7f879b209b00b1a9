/*
 * Draws a ripple of concentric circles centred in the view. Each circle grows from the initial to
 * the maximum radius while fading out over mDuration milliseconds. start() launches a
 * self-reposting runnable that adds a circle every mSpeed milliseconds while running. onDraw
 * paints each live circle, drops expired ones and schedules another frame every 10 ms as long as
 * any remain. stop() only halts new circles, so existing ones finish fading, while
 * stopImmediately() clears them at once.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiffuseView extends View {

    /**
     * 渐变时长
     */
    private long mDuration = 2000;
    /**
     * 渐变最小半径
     */
    private float mInitialRadius;
    /**
     * 渐变最大半径
     */
    private float mMaxRadius;
    /**
     * 控件半径与最大渐变半径的比率(0 - 1)
     */
    private float mMaxRadiusRate = 0.85f;
    /**
     * 水波纹扩散速度
     */
    private int mSpeed = 500;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setMaxRadius so that later size changes do not overwrite an explicit radius.
     */
    private boolean mMaxRadiusSet;
    /**
     * 是否处于动画状态
     */
    private boolean mIsRunning;
    /**
     * 圆圈集合
     */
    private List<Circle> mCircleList = new ArrayList<>();

    /**
     * 上一个圆圈的创建时间
     */
    private long mLastCreateTime;
    /**
     * Maps elapsed fraction to both radius growth and fade; shared by every circle.
     */
    private Interpolator mInterpolator = new LinearInterpolator();

    /**
     * Reposts itself every mSpeed ms. Once mIsRunning is false, the next run adds nothing and does
     * not repost, which ends the chain.
     */
    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public DiffuseView(Context context) {
        super(context);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        // A null interpolator falls back to linear, so getInterpolation is never called on null.
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mMaxRadiusSet) {
            // Example: a 200×100 view with rate 0.85 gets a max radius of 100 × 0.85 / 2 = 42.5,
            // so rings stop short of the shorter edge.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f;
        }
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Runs the first step synchronously, so the first circle appears without waiting
            // mSpeed.
            mCreateCircle.run();
        }
    }

    public void stop() {
        this.mIsRunning = false;
    }

    public void stopImmediately() {
        this.mIsRunning = false;
        mCircleList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getCurrentRadius();
            // A circle lives for mDuration ms. With the defaults of 2000 and 500, about four rings
            // are visible at once.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
            } else {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            }
        }
        if (mCircleList.size() > 0) {
            // Keeps scheduling frames only while circles exist; once the list empties, redrawing
            // stops.
            postInvalidateDelayed(10);
        }
    }

    /**
     * Read only in onSizeChanged, so a new rate takes effect at the next size change, and not at
     * all once setMaxRadius has been called.
     */
    public void setMaxRadiusRate(float mMaxRadiusRate) {
        this.mMaxRadiusRate = mMaxRadiusRate;
    }

    public void setInitialRadius(float radius) {
        this.mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.mMaxRadius = maxRadius;
        this.mMaxRadiusSet = true;
    }

    public void setSpeed(int millisecond) {
        this.mSpeed = millisecond;
    }


    private class Circle {

        private long mCreateTime;

        Circle() {
            mCreateTime = System.currentTimeMillis();
        }

        /**
         * 渐变透明度
         */
        int getAlpha() {
            // With a linear interpolator, a circle halfway through its life has percent 0.5 and
            // alpha (int)(255 − 127.5) = 127.
            float percent = (getCurrentRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
            return (int) (255 - mInterpolator.getInterpolation(percent) * 255);
        }

        float getCurrentRadius() {
            //当前渐变增量
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }


    private void newCircle() {
        long currentTime = System.currentTimeMillis();
        // Skips creation if the last circle is younger than mSpeed. This keeps the rate at one
        // circle per interval even if start() is called again while an earlier callback is still
        // queued.
        if (currentTime - mLastCreateTime < mSpeed) {
            return;
        }
        Circle circle = new Circle();
        mCircleList.add(circle);
        invalidate();
        mLastCreateTime = currentTime;

    }
}
