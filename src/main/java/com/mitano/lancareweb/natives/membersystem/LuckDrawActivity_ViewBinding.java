/*
 * Wires LuckDrawActivity's view fields and clicks to the inflated layout, and undoes that on
 * unbind. ButterKnife.bind in the activity's onCreate creates it. The constructor looks up each
 * field's view by id, assigns it into the activity, and hooks the start button and back view to
 * the activity's onClick. The activity's onDestroy calls unbind, which clears those fields and
 * listeners and drops the reference to the activity.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class LuckDrawActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to reject a second call.
   */
  private LuckDrawActivity target;

  /**
   * These two views are kept only so that unbind can remove the click listeners set on them.
   */
  private View startDrawView;
  private View backView;

  public LuckDrawActivity_ViewBinding(LuckDrawActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  public LuckDrawActivity_ViewBinding(final LuckDrawActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type; the quoted text
    // names the field in that error.
    target.luckBanner = Utils.findRequiredViewAsType(source, R.id.luck_banner, "field 'luckBanner'", ImageView.class);
    target.winningInfo = Utils.findRequiredViewAsType(source, R.id.winning_info, "field 'winningInfo'", TextView.class);
    target.luckImageOne = Utils.findRequiredViewAsType(source, R.id.luck_image_one, "field 'luckImageOne'", LinearLayout.class);
    target.luckImageTwo = Utils.findRequiredViewAsType(source, R.id.luck_image_two, "field 'luckImageTwo'", LinearLayout.class);
    target.luckImageThree = Utils.findRequiredViewAsType(source, R.id.luck_image_three, "field 'luckImageThree'", LinearLayout.class);
    target.luckImageFour = Utils.findRequiredViewAsType(source, R.id.luck_image_four, "field 'luckImageFour'", LinearLayout.class);
    target.luckImageFive = Utils.findRequiredViewAsType(source, R.id.luck_image_five, "field 'luckImageFive'", LinearLayout.class);
    target.luckImageSix = Utils.findRequiredViewAsType(source, R.id.luck_image_six, "field 'luckImageSix'", LinearLayout.class);
    target.startLuckSeven = Utils.findRequiredViewAsType(source, R.id.luck_image_seven, "field 'startLuckSeven'", LinearLayout.class);
    target.luckImageEigth = Utils.findRequiredViewAsType(source, R.id.luck_image_eigth, "field 'luckImageEigth'", LinearLayout.class);
    View view;
    // The start button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.start_luck_draw, "field 'starDraw' and method 'onClick'");
    target.starDraw = Utils.castView(view, R.id.start_luck_draw, "field 'starDraw'", LinearLayout.class);
    startDrawView = view;
    // DebouncingOnClickListener passes to doClick only the clicks it does not treat as repeats;
    // doClick forwards the clicked view so the id switch in onClick picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ruleOne = Utils.findRequiredViewAsType(source, R.id.rule_one, "field 'ruleOne'", TextView.class);
    target.ruleTwo = Utils.findRequiredViewAsType(source, R.id.rule_two, "field 'ruleTwo'", TextView.class);
    target.ruleThree = Utils.findRequiredViewAsType(source, R.id.rule_three, "field 'ruleThree'", TextView.class);
    target.ruleFour = Utils.findRequiredViewAsType(source, R.id.rule_four, "field 'ruleFour'", TextView.class);
    target.priceOneImage = Utils.findRequiredViewAsType(source, R.id.price_one_image, "field 'priceOneImage'", ImageView.class);
    target.priceOneText = Utils.findRequiredViewAsType(source, R.id.price_one_text, "field 'priceOneText'", TextView.class);
    target.priceTwoImage = Utils.findRequiredViewAsType(source, R.id.price_two_image, "field 'priceTwoImage'", ImageView.class);
    target.priceTwoText = Utils.findRequiredViewAsType(source, R.id.price_two_text, "field 'priceTwoText'", TextView.class);
    target.priceThreeImage = Utils.findRequiredViewAsType(source, R.id.price_three_image, "field 'priceThreeImage'", ImageView.class);
    target.priceThreeText = Utils.findRequiredViewAsType(source, R.id.price_three_text, "field 'priceThreeText'", TextView.class);
    target.priceEightImage = Utils.findRequiredViewAsType(source, R.id.price_eight_image, "field 'priceEightImage'", ImageView.class);
    target.priceEightText = Utils.findRequiredViewAsType(source, R.id.price_eight_text, "field 'priceEightText'", TextView.class);
    target.priceFourImage = Utils.findRequiredViewAsType(source, R.id.price_four_image, "field 'priceFourImage'", ImageView.class);
    target.priceFourText = Utils.findRequiredViewAsType(source, R.id.price_four_text, "field 'priceFourText'", TextView.class);
    target.priceSevenImage = Utils.findRequiredViewAsType(source, R.id.price_seven_image, "field 'priceSevenImage'", ImageView.class);
    target.priceSevenText = Utils.findRequiredViewAsType(source, R.id.price_seven_text, "field 'priceSevenText'", TextView.class);
    target.priceSixImage = Utils.findRequiredViewAsType(source, R.id.price_six_image, "field 'priceSixImage'", ImageView.class);
    target.priceSixText = Utils.findRequiredViewAsType(source, R.id.price_six_text, "field 'priceSixText'", TextView.class);
    target.priceFiveImage = Utils.findRequiredViewAsType(source, R.id.price_five_image, "field 'priceFiveImage'", ImageView.class);
    target.priceFiveText = Utils.findRequiredViewAsType(source, R.id.price_five_text, "field 'priceFiveText'", TextView.class);
    target.leftRewardNum = Utils.findRequiredViewAsType(source, R.id.left_reward_num, "field 'leftRewardNum'", TextView.class);
    // Back has no field, so it is found only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LuckDrawActivity target = this.target;
    // A second call fails here, because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the activity; any code that reads them
    // after this gets null.
    target.luckBanner = null;
    target.winningInfo = null;
    target.luckImageOne = null;
    target.luckImageTwo = null;
    target.luckImageThree = null;
    target.luckImageFour = null;
    target.luckImageFive = null;
    target.luckImageSix = null;
    target.startLuckSeven = null;
    target.luckImageEigth = null;
    target.starDraw = null;
    target.ruleOne = null;
    target.ruleTwo = null;
    target.ruleThree = null;
    target.ruleFour = null;
    target.priceOneImage = null;
    target.priceOneText = null;
    target.priceTwoImage = null;
    target.priceTwoText = null;
    target.priceThreeImage = null;
    target.priceThreeText = null;
    target.priceEightImage = null;
    target.priceEightText = null;
    target.priceFourImage = null;
    target.priceFourText = null;
    target.priceSevenImage = null;
    target.priceSevenText = null;
    target.priceSixImage = null;
    target.priceSixText = null;
    target.priceFiveImage = null;
    target.priceFiveText = null;
    target.leftRewardNum = null;

    // Removing the listeners stops these views from calling back into the activity.
    startDrawView.setOnClickListener(null);
    startDrawView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
