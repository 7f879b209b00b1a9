/*
 * Connects MineV2Activity's view fields to the views with matching ids and routes clicks on
 * img_head and rl_top to the activity's onClick method. The one-argument constructor searches the
 * window's decor view, so it needs the content view to be set already. unbind reverses this work:
 * it nulls every field, removes both click listeners, and throws IllegalStateException if called a
 * second time.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.VerticalSwipeRefreshLayout;

public class MineV2Activity_ViewBinding implements Unbinder {
  private MineV2Activity target;

  /**
   * Keeps the img_head view so that unbind can remove its click listener.
   */
  private View view7f0a05eb;

  /**
   * Keeps the rl_top view so that unbind can remove its click listener.
   */
  private View view7f0a0aae;

  public MineV2Activity_ViewBinding(MineV2Activity target) {
    // The decor view covers the whole window, so every bound id must exist in the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MineV2Activity_ViewBinding(final MineV2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onClick'");
    target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", CircularImage.class);
    view7f0a05eb = view;
    // The debouncing listener drops rapid repeat clicks before calling target.onClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Finds the view and casts it to the given type in one step, failing with the quoted
    // description if either step fails.
    target.img_auth = Utils.findRequiredViewAsType(source, R.id.img_auth, "field 'img_auth'", ImageView.class);
    target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", MineTextView.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.txt_mobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txt_mobile'", TextView.class);
    target.menu_recycle = Utils.findRequiredViewAsType(source, R.id.menu_recycle, "field 'menu_recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top' and method 'onClick'");
    target.rl_top = Utils.castView(view, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    view7f0a0aae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sl_box = Utils.findRequiredViewAsType(source, R.id.sl_box, "field 'sl_box'", VerticalSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MineV2Activity target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_head = null;
    target.img_auth = null;
    target.img_vip = null;
    target.txt_user_name = null;
    target.img_sex = null;
    target.txt_mobile = null;
    target.menu_recycle = null;
    target.rl_top = null;
    target.sl_box = null;

    // Removing the listeners stops the views from keeping the activity reachable through target
    // after unbinding.
    view7f0a05eb.setOnClickListener(null);
    view7f0a05eb = null;
    view7f0a0aae.setOnClickListener(null);
    view7f0a0aae = null;
  }
}
