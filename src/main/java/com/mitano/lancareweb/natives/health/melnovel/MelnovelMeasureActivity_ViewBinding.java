/*
 * Fills MelnovelMeasureActivity's txt_weight and img_load fields by looking up their view ids, and
 * clears them again in unbind.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;

public class MelnovelMeasureActivity_ViewBinding implements Unbinder {
  private MelnovelMeasureActivity target;

  public MelnovelMeasureActivity_ViewBinding(MelnovelMeasureActivity target) {
    // With no view given, lookups search the activity window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MelnovelMeasureActivity_ViewBinding(MelnovelMeasureActivity target, View source) {
    this.target = target;

    target.txt_weight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'txt_weight'", MineTextView.class);
    target.img_load = Utils.findRequiredViewAsType(source, R.id.img_load, "field 'img_load'", ImageView.class);
  }

  @Override
  public void unbind() {
    MelnovelMeasureActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_weight = null;
    target.img_load = null;
  }
}
