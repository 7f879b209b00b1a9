/*
 * Shows a lottery result. initView binds views through ButterKnife, fades in the light and star
 * images, and swings the light back and forth without end. It then fills the prompt and image from
 * the reward bean. Reward type 4 shows fixed text, type 5 shows fixed text with "1" styled, and
 * any other type shows notice plus name with the name styled. onDestory unbinds the views and
 * cancels the animators.
 */
package com.mitano.lancareweb.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardBean;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

public class LuckDrawDialog extends DialogBase {

  private RewardBean bean;
  public LuckDrawDialog(Activity activity, RewardBean bean) {
    super(activity);
    // requestWindowFeature must run before any content view is set on the window, which is why it
    // is called in the constructor.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.bean = bean;
  }

  @BindView(R.id.luck_draw_success_bg_light)
  ImageView luckSuccessBgLight;
  @BindView(R.id.luck_draw_success)
  ImageView luckDrawSuccess;
  @BindView(R.id.luck_draw_success_bg_star)
  ImageView luckDrawSuccessBgStar;
  @BindView(R.id.luck_draw_prompt)
  TextView luckDrawPrompt;

  ObjectAnimator rotateAnim, alphaLoopAnim, alphaReverseAnim;

  @Override
  int getAnimStyle() {
    return 0;
  }

  @Override
  int getLayoutRes() {
    return R.layout.dialog_luck_draw;
  }

  private Unbinder unbinder;

  @Override
  void initView() {
    // Binding must happen first, because the view fields used below are null until ButterKnife
    // assigns them.
    unbinder = ButterKnife.bind(this);
    startAlphaAnim(luckSuccessBgLight);
    startAlphaAnim(luckDrawSuccessBgStar);
    startRotateAnim(luckSuccessBgLight);
    if (bean != null) {
      if (bean.getType() == 4) {
        luckDrawPrompt.setText("谢谢参与");
      } else if (bean.getType() == 5) {
        // The second argument is the full text and the third is the keyword that
        // Util.setKeyWordColor styles with luck_draw_style.
        Util.setKeyWordColor(mActivity, "再抽1次", "1", luckDrawPrompt, R.style.luck_draw_style);
      } else {
        Util.setKeyWordColor(mActivity, bean.getNotice() + bean.getName(), bean.getName(), luckDrawPrompt, R.style.luck_draw_style);
      }
      GlideUtil.getInstance().loadImageView(mActivity, bean.getImg(), luckDrawSuccess);
    }
  }


  private void startRotateAnim(View view) {
    // The previous rotation is cancelled first, so only one animator drives the view.
    if (rotateAnim != null) {
      rotateAnim.cancel();
    }
    // The view rotates from 0 to 20 degrees over 3000 ms, and REVERSE with INFINITE repeats makes
    // it swing 0→20→0 every 6 seconds.
    rotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 20.0f);
    rotateAnim.setDuration(3000);
    ///////////////////这里控制动画的周期
    rotateAnim.setInterpolator(new LinearInterpolator());
    rotateAnim.setRepeatMode(ObjectAnimator.REVERSE);
    rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
    /////////////////这里让动画一直循环
    rotateAnim.start();
  }

  private void startAlphaAnim(View view) {
    // The view is made visible first so the 0→1 alpha fade over 500 ms can be seen; the fade runs
    // once.
    view.setVisibility(View.VISIBLE);
    ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
    a.setDuration(500);
    a.start();
  }

  @OnClick(R.id.luck_draw_success_close_btn)
  public void onViewClicked() {
    dismiss();
  }

  @Override
  public void onDestory() {
    super.onDestory();
    // unbinder stays null if initView never ran.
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
