/*
 * Binds the five reading TextViews of UploadBandActivity by id and later releases them. By default
 * the constructor searches the window's decor view; otherwise it searches the given source view. A
 * missing view or one of the wrong type fails at bind time. unbind nulls every field and drops the
 * target, so a second unbind throws.
 */
package com.mitano.lancareweb.natives;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class UploadBandActivity_ViewBinding implements Unbinder {
  private UploadBandActivity target;

  public UploadBandActivity_ViewBinding(UploadBandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadBandActivity_ViewBinding(UploadBandActivity target, View source) {
    this.target = target;

    target.txt_i_low = Utils.findRequiredViewAsType(source, R.id.txt_i_low, "field 'txt_i_low'", TextView.class);
    target.txt_i_high = Utils.findRequiredViewAsType(source, R.id.txt_i_high, "field 'txt_i_high'", TextView.class);
    target.txt_i_heart = Utils.findRequiredViewAsType(source, R.id.txt_i_heart, "field 'txt_i_heart'", TextView.class);
    target.txt_i_oxygen = Utils.findRequiredViewAsType(source, R.id.txt_i_oxygen, "field 'txt_i_oxygen'", TextView.class);
    target.txt_i_breath = Utils.findRequiredViewAsType(source, R.id.txt_i_breath, "field 'txt_i_breath'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadBandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_i_low = null;
    target.txt_i_high = null;
    target.txt_i_heart = null;
    target.txt_i_oxygen = null;
    target.txt_i_breath = null;
  }
}
