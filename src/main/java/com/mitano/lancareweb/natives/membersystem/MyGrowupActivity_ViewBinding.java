/*
 * Connects MyGrowupActivity's annotated fields and its onClick method to the views of its layout.
 * The constructor looks up each view by id, failing if one is missing or has the wrong type, and
 * gives health_exchange, back and health_detial click listeners that all forward to
 * target.onClick. unbind sets every view field to null and detaches the three listeners. It can
 * run only once, and the activity calls it from onDestroy.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.ui.badgetextview.LinearTextView;
import com.mitano.lancareweb.widget.MyGrideView;

public class MyGrowupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as already released.
   */
  private MyGrowupActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View view7f0a053a;

  private View view7f0a01d3;

  private View view7f0a0539;

  /**
   * Searches the window's decor view, so the layout must already be set; the activity binds right
   * after setContentView.
   */
  public MyGrowupActivity_ViewBinding(MyGrowupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyGrowupActivity_ViewBinding(final MyGrowupActivity target, View source) {
    this.target = target;

    View view;
    target.healthValueList = Utils.findRequiredViewAsType(source, R.id.health_value_list, "field 'healthValueList'", MineListView.class);
    target.healthContentList = Utils.findRequiredViewAsType(source, R.id.health_content_list, "field 'healthContentList'", MineListView.class);
    target.healthRuleList = Utils.findRequiredViewAsType(source, R.id.health_rule_list, "field 'healthRuleList'", MineListView.class);
    target.functionList = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'functionList'", MyGrideView.class);
    target.memberScore = Utils.findRequiredViewAsType(source, R.id.member_score, "field 'memberScore'", LinearTextView.class);
    target.healthProgress = Utils.findRequiredViewAsType(source, R.id.health_progress, "field 'healthProgress'", ProgressBar.class);
    target.currentLevel = Utils.findRequiredViewAsType(source, R.id.current_level, "field 'currentLevel'", TextView.class);
    target.nextLevel = Utils.findRequiredViewAsType(source, R.id.next_level, "field 'nextLevel'", TextView.class);
    target.currentImage = Utils.findRequiredViewAsType(source, R.id.current_image, "field 'currentImage'", ImageView.class);
    target.nextImage = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'nextImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.memberLevelRight = Utils.findRequiredViewAsType(source, R.id.member_level_right, "field 'memberLevelRight'", RelativeLayout.class);
    // health_exchange is both a field and a click target, so it is looked up once as a plain View,
    // then cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.health_exchange, "field 'healthExchange' and method 'onClick'");
    target.healthExchange = Utils.castView(view, R.id.health_exchange, "field 'healthExchange'", ImageView.class);
    view7f0a053a = view;
    // The listener sends the clicked view on, and onClick tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back and health_detial have no field in the activity; the view is held here only so its
    // listener can be removed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0a01d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_detial, "method 'onClick'");
    view7f0a0539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyGrowupActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthValueList = null;
    target.healthContentList = null;
    target.healthRuleList = null;
    target.functionList = null;
    target.memberScore = null;
    target.healthProgress = null;
    target.currentLevel = null;
    target.nextLevel = null;
    target.currentImage = null;
    target.nextImage = null;
    target.title = null;
    target.scroll = null;
    target.memberLevelRight = null;
    target.healthExchange = null;

    // Clearing the listeners means the views no longer refer to this binding or, through it, to
    // the activity.
    view7f0a053a.setOnClickListener(null);
    view7f0a053a = null;
    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;
    view7f0a0539.setOnClickListener(null);
    view7f0a0539 = null;
  }
}
