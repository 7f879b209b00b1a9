/*
 * A plain View holding a slide listener with left and right callbacks plus four touch coordinates
 * starting at zero; measuring defers entirely to View.
 */
package com.zalvevo.www.vcomsinglecall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SlideSurfaceView extends View {

    private String tag = getClass().getSimpleName();

    /**
     * Null until setOnSlideListener is called; a later call replaces the earlier listener.
     */
    private onSlideListener mListener;
    private float startX =0,startY=0,endX=0,endY=0;

    public SlideSurfaceView(Context context) {
        super(context);
    }

    public SlideSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSlideListener(onSlideListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for horizontal slides, one for each direction.
     */
    public interface onSlideListener {
        //所有右滑动事件
        void onRight();

        //所有左滑动事件
        void onLeft();
    }
}
