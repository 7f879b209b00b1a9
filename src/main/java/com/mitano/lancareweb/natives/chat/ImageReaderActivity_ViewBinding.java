/*
 * Wires ImageReaderActivity's view fields to views in its layout and routes clicks on back_button
 * and btn_analysis_qrcode to its onClick through debouncing listeners. The one-argument
 * constructor binds against the window's decor view, so setContentView has to run first. unbind
 * nulls all four view fields and detaches both listeners; a second call throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.TouchImageView;

public class ImageReaderActivity_ViewBinding implements Unbinder {
  private ImageReaderActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131362261;

  /**
   * Kept so unbind can detach the scan button's click listener.
   */
  private View view2131362308;

  public ImageReaderActivity_ViewBinding(ImageReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageReaderActivity_ViewBinding(final ImageReaderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onClick'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and image views carry no click handler, so they are only looked up and
    // type-checked.
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.full_image = Utils.findRequiredViewAsType(source, R.id.full_image, "field 'full_image'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_analysis_qrcode, "field 'btn_analysis_qrcode' and method 'onClick'");
    target.btn_analysis_qrcode = Utils.castView(view, R.id.btn_analysis_qrcode, "field 'btn_analysis_qrcode'", ImageView.class);
    view2131362308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageReaderActivity target = this.target;
    // The null target marks bindings that were already cleared, which makes a second unbind fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.txt_name = null;
    target.full_image = null;
    target.btn_analysis_qrcode = null;

    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131362308.setOnClickListener(null);
    view2131362308 = null;
  }
}
