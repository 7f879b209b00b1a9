/*
 * Finds img_scale under a source view (the window's decor view by default) and stores it in
 * StepOnScaleActivity's field; a missing id or wrong type throws. unbind clears that field once
 * and throws if called again.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class StepOnScaleActivity_ViewBinding implements Unbinder {
    private StepOnScaleActivity target;

    public StepOnScaleActivity_ViewBinding(StepOnScaleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StepOnScaleActivity_ViewBinding(StepOnScaleActivity target, View source) {
        this.target = target;

        target.img_scale = Utils.findRequiredViewAsType(source, R.id.img_scale, "field 'img_scale'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and cleared first, so a second unbind throws.
        StepOnScaleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.img_scale = null;
    }
}
