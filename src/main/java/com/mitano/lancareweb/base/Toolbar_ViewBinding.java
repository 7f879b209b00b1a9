/*
 * Fills the seven view fields of a Toolbar by looking up their ids under a source view, and clears
 * them again on unbind. Toolbar gets an instance through ButterKnife.bind and keeps it as its
 * Unbinder.
 */
package com.mitano.lancareweb.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class Toolbar_ViewBinding implements Unbinder {
  private Toolbar target;

  public Toolbar_ViewBinding(Toolbar target) {
    // The toolbar is its own source view, since its children are inflated directly into it.
    this(target, target);
  }

  public Toolbar_ViewBinding(Toolbar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mTitleBackLayout = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mTitleBackLayout'", LinearLayout.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.title_back_icon, "field 'mTitleBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTv'", TextView.class);
    target.mTitleRightIv = Utils.findRequiredViewAsType(source, R.id.title_right_img, "field 'mTitleRightIv'", ImageView.class);
    target.mTitleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'mTitleRightTv'", TextView.class);
    target.mTitleRightLayout = Utils.findRequiredViewAsType(source, R.id.title_right_layout, "field 'mTitleRightLayout'", FrameLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Toolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.mTitleBackLayout = null;
    target.mTitleBackIv = null;
    target.mTitleTv = null;
    target.mTitleRightIv = null;
    target.mTitleRightTv = null;
    target.mTitleRightLayout = null;
    target.mTitleLayout = null;
  }
}
