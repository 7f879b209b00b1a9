/*
 * Binds MeasureActivity's weight text and loading image to the activity's fields and nulls them on
 * unbind. No click listeners are attached. The one-argument constructor searches under the
 * window's decor view, and a second unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;

public class MeasureActivity_ViewBinding implements Unbinder {
  private MeasureActivity target;

  public MeasureActivity_ViewBinding(MeasureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeasureActivity_ViewBinding(MeasureActivity target, View source) {
    this.target = target;

    target.txt_weight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'txt_weight'", MineTextView.class);
    target.img_load = Utils.findRequiredViewAsType(source, R.id.img_load, "field 'img_load'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeasureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_weight = null;
    target.img_load = null;
  }
}
