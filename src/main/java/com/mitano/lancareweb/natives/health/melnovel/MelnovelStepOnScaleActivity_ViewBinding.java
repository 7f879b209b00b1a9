/*
 * Fills five view fields of MelnovelStepOnScaleActivity (the scale and loading images, the step
 * and measure panels, and the weight label) by view id, and nulls them again in unbind.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;

public class MelnovelStepOnScaleActivity_ViewBinding implements Unbinder {
  private MelnovelStepOnScaleActivity target;

  public MelnovelStepOnScaleActivity_ViewBinding(MelnovelStepOnScaleActivity target) {
    // Defaults the lookup root to the window's decor view, which holds every view inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MelnovelStepOnScaleActivity_ViewBinding(MelnovelStepOnScaleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type, naming the field in the
    // message, so a layout change fails at bind time rather than on first use.
    target.img_scale = Utils.findRequiredViewAsType(source, R.id.img_scale, "field 'img_scale'", ImageView.class);
    target.ll_step = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'll_step'", LinearLayout.class);
    target.ll_measure = Utils.findRequiredViewAsType(source, R.id.ll_measure, "field 'll_measure'", LinearLayout.class);
    target.txt_weight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'txt_weight'", MineTextView.class);
    target.img_load = Utils.findRequiredViewAsType(source, R.id.img_load, "field 'img_load'", ImageView.class);
  }

  @Override
  public void unbind() {
    MelnovelStepOnScaleActivity target = this.target;
    // The target is cleared first, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_scale = null;
    target.ll_step = null;
    target.ll_measure = null;
    target.txt_weight = null;
    target.img_load = null;
  }
}
