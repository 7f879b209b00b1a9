/*
 * Wires FileOpenActivity's views from a root view. It finds each required view, casts it to the
 * field's type, and assigns the fields. The four clickable views get debounced listeners that
 * forward to onViewClicked, and they are kept so unbind can detach them. unbind nulls the
 * activity's view fields, removes those listeners, and throws if called twice.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class FileOpenActivity_ViewBinding implements Unbinder {
  private FileOpenActivity target;

  private View view2131362261;

  private View view2131364055;

  private View view2131365436;

  private View view2131365400;

  @UiThread
  public FileOpenActivity_ViewBinding(FileOpenActivity target) {
    // With no explicit root, bindings are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileOpenActivity_ViewBinding(final FileOpenActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing. It names both
    // the field and the click method this view feeds.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onViewClicked'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131362261 = view;
    // Debouncing keeps rapid repeated taps from reaching onViewClicked, and so from starting
    // several downloads or dialogs at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "field 'more_button' and method 'onViewClicked'");
    target.more_button = Utils.castView(view, R.id.more_button, "field 'more_button'", LinearLayout.class);
    view2131364055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_file_icon = Utils.findRequiredViewAsType(source, R.id.img_file_icon, "field 'img_file_icon'", ImageView.class);
    target.txt_file_name = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txt_file_name'", TextView.class);
    target.txt_file_size = Utils.findRequiredViewAsType(source, R.id.txt_file_size, "field 'txt_file_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_save_mobile, "field 'txt_save_mobile' and method 'onViewClicked'");
    target.txt_save_mobile = Utils.castView(view, R.id.txt_save_mobile, "field 'txt_save_mobile'", TextView.class);
    view2131365436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The "other open" view gets only a click listener. The activity has no field for it, so
    // unbind clears just its listener.
    view = Utils.findRequiredView(source, R.id.txt_other_open, "method 'onViewClicked'");
    view2131365400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileOpenActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.more_button = null;
    target.img_file_icon = null;
    target.txt_file_name = null;
    target.txt_file_size = null;
    target.txt_save_mobile = null;

    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131364055.setOnClickListener(null);
    view2131364055 = null;
    view2131365436.setOnClickListener(null);
    view2131365436 = null;
    view2131365400.setOnClickListener(null);
    view2131365400 = null;
  }
}
