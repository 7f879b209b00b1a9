/*
 * Looks up each bound view by id in a source view and assigns it to the activity's field, failing
 * if a required view is absent. The back layout's clicks go through a debouncing listener to the
 * activity's onClick. unbind reverses this by clearing the fields and the listener.
 */
package com.mitano.lancareweb.natives.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.youzan.androidsdkx5.YouzanBrowser;

public class YouZhanMallActivity_ViewBinding implements Unbinder {
  private YouZhanMallActivity target;

  private View llBackView;

  public YouZhanMallActivity_ViewBinding(YouZhanMallActivity target) {
    // With no source given, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public YouZhanMallActivity_ViewBinding(final YouZhanMallActivity target, View source) {
    this.target = target;

    View view;
    target.mview = Utils.findRequiredViewAsType(source, R.id.mview, "field 'mview'", YouzanBrowser.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rl_title_box = Utils.findRequiredViewAsType(source, R.id.rl_title_box, "field 'rl_title_box'", RelativeLayout.class);
    target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    YouZhanMallActivity target = this.target;
    // A second unbind throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mview = null;
    target.ll_back = null;
    target.rl_title_box = null;
    target.ll_box = null;
    target.txt_title = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
