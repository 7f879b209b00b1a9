/*
 * Shows the result of a sign-in: a base amount and up to two bonus lines taken from a
 * MemberSignBean, drawn over animated background images. initView binds the views, fades in the
 * light and star images and starts an endless back-and-forth swing of the light. It then fills the
 * text views from the bean, enlarging and recoloring the numbers through setColorText. The
 * animators are kept in fields so onDestory can cancel them while releasing the view bindings, and
 * the close button dismisses the dialog.
 */
package com.mitano.lancareweb.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.yolanda.nohttp.Logger;

public class SignSuccessDialog extends DialogBase {
    private Handler handler;
    /**
     * May be null; then the layout's default texts stay and both bonus rows keep their layout
     * visibility.
     */
    private MemberSignBean bean;
    Unbinder unbinder;
    @BindView(R.id.sign_success_bg_light)
    ImageView signSuccessBgLight;
    @BindView(R.id.sign_success_bg_circle)
    ImageView signSuccessBgCircle;
    @BindView(R.id.sign_success_bg_coin)
    ImageView signSuccessBgCoin;
    @BindView(R.id.sign_success_bg_star)
    ImageView signSuccessBgStar;
    @BindView(R.id.sign_success_amount_tv)
    TextView signSuccessAmountTv;
    @BindView(R.id.sign_success_amount_add1)
    ImageView signSuccessAmountAdd1;
    @BindView(R.id.sign_success_amount_extra_tv1)
    TextView signSuccessAmountExtraTv1;
    @BindView(R.id.sign_success_amount_add2)
    ImageView signSuccessAmountAdd2;
    @BindView(R.id.sign_success_amount_extra_tv2)
    TextView signSuccessAmountExtraTv2;
    @BindView(R.id.sign_success_close_btn)
    TextView signSuccessCloseBtn;

    /**
     * Kept so the infinite rotation, which never ends by itself, can be cancelled in onDestory.
     */
    ObjectAnimator rotateAnim;
    ObjectAnimator alphaLoopAnim;
    ObjectAnimator alphaReverseAnim;


    /**
     * bean supplies the amounts shown. The title bar is removed here because requestWindowFeature
     * must come before the window's content is set.
     */
    public SignSuccessDialog(Activity activity, MemberSignBean bean) {
        super(activity);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bean = bean;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_sign_success;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    void initView() {
        // Must run first, since the animation and text steps below use the bound fields.
        unbinder = ButterKnife.bind(this);

        // Both images fade from alpha 0 to 1 over 500 ms while the light also starts swinging.
        startAlphaAnim(signSuccessBgLight);
        startAlphaAnim(signSuccessBgStar);
        startRotateAnim(signSuccessBgLight);

        if (bean != null) {
            // The formatted text is set first because setColorText searches the view's current
            // text for the number. For example, with normal 5 the first "5" in the text is styled,
            // so a 5 appearing earlier in the format string would get the style instead.
            signSuccessAmountTv.setText(getContext().getString(R.string.sign_success_amount, bean.normal));
            setColorText(signSuccessAmountTv, String.valueOf(bean.normal));

            // The first bonus row appears only when cyclestatus is exactly 1; any other value
            // leaves its plus icon and text at their layout visibility.
            if (bean.cyclestatus == 1) {
                signSuccessAmountAdd1.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv1.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv1.setText(getContext().getString(R.string.sign_success_amount_extra, bean.cyclevalue));
                setColorText(signSuccessAmountExtraTv1, String.valueOf(bean.cyclevalue));
            }
            // A null or empty featureValue skips the second bonus row.
            if (!TextUtils.isEmpty(bean.featureValue)) {
                signSuccessAmountAdd2.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv2.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv2.setText(getContext().getString(R.string.sign_success_amount_extra, bean.featureValue));
                setColorText(signSuccessAmountExtraTv2, bean.featureValue);
            }
        }

    }

    /**
     * Each word found gets the member_sign_success_yellow color and a size of 35 dip
     * (AbsoluteSizeSpan with dip set to true), so the numbers scale with screen density. Only the
     * first occurrence of each word is styled, and a word that is not found is skipped.
     */
    private void setColorText(TextView view,String... words) {
        String str = view.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (String word : words) {
            int redStartIndex = str.indexOf(word);
            int redEndIndex = redStartIndex + word.length();
            if ((redStartIndex >= 0) && (redEndIndex <= str.length())) {
                style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.member_sign_success_yellow)), redStartIndex, redEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(35, true), redStartIndex, redEndIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(style);
    }

    /**
     * Cancels any earlier rotation before replacing the field, so only one rotation runs and
     * onDestory can reach it. The view turns from 0 to 20 degrees over 3000 ms at a steady rate,
     * then back, forever. REVERSE with INFINITE repeat makes each full swing take 6 seconds.
     */
    private void startRotateAnim(View view) {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        rotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 20f);
        rotateAnim.setDuration(3000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(ValueAnimator.REVERSE);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
    }

    private void startAlphaLoopAnim(View view, float start, float end) {
        if (alphaLoopAnim != null) {
            alphaLoopAnim.cancel();
        }
        alphaLoopAnim = ObjectAnimator.ofFloat(view, "alpha", start, end);
        alphaLoopAnim.setDuration(500);
        alphaLoopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaLoopAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (start < end) { //从隐藏到显示
                    handler.sendEmptyMessageDelayed(111, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(222, 1000);
                }
                view.setAlpha(end);
            }
        });
        alphaLoopAnim.start();
    }

    private void startAlphaReverseAnim(ImageView view, float start, float end, int flag) {
        Logger.i("startAlphaReverseAnim");
        if (alphaReverseAnim != null) {
            alphaReverseAnim.cancel();
        }
        alphaReverseAnim = ObjectAnimator.ofFloat(view, "alpha", start, end);
        alphaReverseAnim.setDuration(1000);
        alphaReverseAnim.setRepeatCount(1);
        alphaReverseAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaReverseAnim.setInterpolator(new LinearInterpolator());
        alphaReverseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (flag == 0) {
                    handler.sendEmptyMessage(333);
                } else {
                    handler.sendEmptyMessage(444);
                }
            }
        });
        alphaReverseAnim.start();
    }

    /**
     * Makes the view visible, then fades it from fully transparent to opaque over 500 ms. This
     * animator runs once and ends by itself, so it is not kept in a field.
     */
    private void startAlphaAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        alpha.setDuration(500);
        alpha.start();
    }

    @OnClick(R.id.sign_success_close_btn)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Releases the bindings, then cancels each animator that was started; the null checks cover
     * animators that were never created. The unbinder is not cleared, so a second call would make
     * unbind throw IllegalStateException.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        if (alphaLoopAnim != null) {
            alphaLoopAnim.cancel();
        }
        if (alphaReverseAnim != null) {
            alphaReverseAnim.cancel();
        }
    }
}
