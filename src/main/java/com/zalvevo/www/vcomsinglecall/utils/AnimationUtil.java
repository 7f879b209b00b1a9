/*
 * Lazily created singleton offering three ready-made view animations: a vertical slide in or out,
 * a combined scale and move, and an instant rotation. Each method builds its animation from the
 * view's current size and starts it on the view at once, so a view that has not been laid out yet
 * has a width of 0 and gets zero offsets.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 从下方移入视图的动画
     */
    public static final int TRANSLATE_IN = 0;
    /**
     * 向下方移出视图的动画
     */
    public static final int TRANSLATE_OUT = 1;

    /**
     * Created on the first getInstance call; the class holds no other state.
     */
    private static AnimationUtil mAnimationUtil;

    private AnimationUtil() {
    }

    public static AnimationUtil getInstance() {
        if (mAnimationUtil == null) {
            mAnimationUtil = new AnimationUtil();
        }
        return mAnimationUtil;
    }

    /**
     * 视图纵向移动的动画效果
     *
     * @param view 需要移动动画的视图
     * @param type 动画的类型 0:从下方移入 1:向下方移出
     */
    public void translate(View view, int type) {
        // The vertical offset is twice the view's width in pixels. For a 100 px wide view,
        // TRANSLATE_IN starts 200 px below and ends in place, and TRANSLATE_OUT does the reverse.
        // Any type other than these two constants leaves translateAnim null, and the setDuration
        // call then throws.
        TranslateAnimation translateAnim = null;
        switch (type) {
            case TRANSLATE_IN:
            	translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                		Animation.RELATIVE_TO_SELF, 0f,
                		Animation.ABSOLUTE, view.getWidth() * 2,
                		Animation.ABSOLUTE, 0f);
                break;
            case TRANSLATE_OUT:
            	translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                		Animation.RELATIVE_TO_SELF, 0f,
                		Animation.ABSOLUTE, 0f,
                		Animation.ABSOLUTE, view.getWidth() * 2);
                break;
        }
        translateAnim.setDuration(500);
        translateAnim.setRepeatCount(0);
        // With fillAfter false the view returns to its laid-out position once the 500 ms run ends,
        // so a slide out does not leave it displaced.
        translateAnim.setFillAfter(false);
        translateAnim.setFillBefore(true);
        translateAnim.setRepeatMode(Animation.RESTART);
        view.startAnimation(translateAnim);
    }

    /**
     * 缩放和移动的组合动画效果
     *
     * @param v 视图
     */
    public void Combo(View v) {
        // Grows the view from 0.2x to 3x around its centre over 1000 ms; with a repeat count of 0,
        // the REVERSE mode has no effect.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 3, 0.2f, 3,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        // The end offsets are absolute pixels equal to the view's width and height; a 100 px view
        // ends 100 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE,
                v.getWidth(), Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, v.getHeight());

        // false lets each child animation keep its own interpolator; the scale and the move start
        // together.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        v.startAnimation(animationSet);
    }

    /**
     * 视图旋转动画
     *
     * @param view 指定视图
     */
    public void rotationView(View view) {
        // With a single target value, the view animates from its current rotation to 90 degrees,
        // and a duration of 0 makes it jump there at once.
        ObjectAnimator animYRotationGone = ObjectAnimator.ofFloat(view, "rotation", 90);
        animYRotationGone.setDuration(0);
        animYRotationGone.start();
    }

}
