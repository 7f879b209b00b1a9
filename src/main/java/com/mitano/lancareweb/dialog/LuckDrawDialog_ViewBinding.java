/*
 * A ButterKnife view binding for LuckDrawDialog. It looks up four views in the source view,
 * assigns them to the dialog's fields, and routes the close button's clicks through a debouncing
 * listener to onViewClicked. unbind() nulls those fields, detaches the click listener, and throws
 * if it is called a second time.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class LuckDrawDialog_ViewBinding implements Unbinder {
  private LuckDrawDialog target;

  /**
   * Kept so unbind() can remove the click listener it installed.
   */
  private View view7f0a07fe;

  public LuckDrawDialog_ViewBinding(LuckDrawDialog target) {
    // The default source is the window's decor view, so the dialog's content must already be set
    // when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public LuckDrawDialog_ViewBinding(final LuckDrawDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.luckSuccessBgLight = Utils.findRequiredViewAsType(source, R.id.luck_draw_success_bg_light, "field 'luckSuccessBgLight'", ImageView.class);
    target.luckDrawSuccess = Utils.findRequiredViewAsType(source, R.id.luck_draw_success, "field 'luckDrawSuccess'", ImageView.class);
    target.luckDrawSuccessBgStar = Utils.findRequiredViewAsType(source, R.id.luck_draw_success_bg_star, "field 'luckDrawSuccessBgStar'", ImageView.class);
    target.luckDrawPrompt = Utils.findRequiredViewAsType(source, R.id.luck_draw_prompt, "field 'luckDrawPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.luck_draw_success_close_btn, "method 'onViewClicked'");
    view7f0a07fe = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
                              @Override
                              public void doClick(View p0) {
                                target.onViewClicked();
                              }
                            }

    );
  }

  @Override
  public void unbind() {
    LuckDrawDialog target = this.target;
    // Clearing target first makes a second unbind() fail with this exception instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luckSuccessBgLight = null;
    target.luckDrawSuccess = null;
    target.luckDrawSuccessBgStar = null;
    target.luckDrawPrompt = null;

    // Removing the listener drops the close button's reference to the dialog.
    view7f0a07fe.setOnClickListener(null);
    view7f0a07fe = null;
  }
}
