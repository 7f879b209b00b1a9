/*
 * Wires ScaleMainActivity's layout views into the activity's fields and sends clicks on btn_scale,
 * img_head and image_switch to its onClick, then undoes all of it in unbind. The constructor looks
 * each id up under a source view and casts it to the field's widget type; a missing id or wrong
 * type throws at once, with the description string in the message. The three clickable views are
 * also kept in private fields, so that unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.DashboardView;
import com.mitano.lancareweb.widget.MineTextView;

public class ScaleMainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which marks the bindings as
     * cleared.
     */
    private ScaleMainActivity target;

    /**
     * Holds the btn_scale view so unbind can remove its click listener; the next two fields do the
     * same for img_head and image_switch.
     */
    private View view2131230884;
    private View view2131230787;
    private View view2131231379;

    /**
     * Binds against the window's decor view, so every id is searched for in the activity's whole
     * view tree.
     */
    public ScaleMainActivity_ViewBinding(ScaleMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable view is found once as a plain View, cast into the field, stored for unbind,
     * then given a listener; the other views are found and cast in one call.
     */
    public ScaleMainActivity_ViewBinding(final ScaleMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_scale, "field 'btn_scale' and method 'onClick'");
        target.btn_scale = Utils.castView(view, R.id.btn_scale, "field 'btn_scale'", Button.class);
        view2131230884 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so one fast double tap calls onClick once; the tapped view is passed on so onClick can
        // tell the three sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onClick'");
        target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", CircularImage.class);
        view2131230787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views get no listener and are not kept here, so unbind only has to null the
        // activity's fields for them.
        target.d_view = Utils.findRequiredViewAsType(source, R.id.d_view, "field 'd_view'", DashboardView.class);
        target.txt_weight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'txt_weight'", MineTextView.class);
        view = Utils.findRequiredView(source, R.id.image_switch, "field 'image_switch' and method 'onClick'");
        target.image_switch = Utils.castView(view, R.id.image_switch, "field 'image_switch'", ImageView.class);
        view2131231379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txt_member_name = Utils.findRequiredViewAsType(source, R.id.txt_member_name, "field 'txt_member_name'", TextView.class);
        target.txt_member_age = Utils.findRequiredViewAsType(source, R.id.txt_member_age, "field 'txt_member_age'", MineTextView.class);
        target.txt_member_height = Utils.findRequiredViewAsType(source, R.id.txt_member_height, "field 'txt_member_height'", MineTextView.class);
        target.txt_weight_result = Utils.findRequiredViewAsType(source, R.id.txt_weight_result, "field 'txt_weight_result'", TextView.class);
        target.txt_unit = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'txt_unit'", MineTextView.class);
        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", MineTextView.class);
        target.img_one_tip = Utils.findRequiredViewAsType(source, R.id.img_one_tip, "field 'img_one_tip'", ImageView.class);
        target.img_two_tip = Utils.findRequiredViewAsType(source, R.id.img_two_tip, "field 'img_two_tip'", ImageView.class);
        target.img_three_tip = Utils.findRequiredViewAsType(source, R.id.img_three_tip, "field 'img_three_tip'", ImageView.class);
        target.txt_one_title = Utils.findRequiredViewAsType(source, R.id.txt_one_title, "field 'txt_one_title'", MineTextView.class);
        target.txt_two_title = Utils.findRequiredViewAsType(source, R.id.txt_two_title, "field 'txt_two_title'", MineTextView.class);
        target.txt_three_title = Utils.findRequiredViewAsType(source, R.id.txt_three_title, "field 'txt_three_title'", MineTextView.class);
        target.txt_one_value = Utils.findRequiredViewAsType(source, R.id.txt_one_value, "field 'txt_one_value'", MineTextView.class);
        target.txt_two_value = Utils.findRequiredViewAsType(source, R.id.txt_two_value, "field 'txt_two_value'", MineTextView.class);
        target.txt_three_value = Utils.findRequiredViewAsType(source, R.id.txt_three_value, "field 'txt_three_value'", MineTextView.class);
        target.txt_three_unit = Utils.findRequiredViewAsType(source, R.id.txt_three_unit, "field 'txt_three_unit'", MineTextView.class);
        target.rl_report = Utils.findRequiredViewAsType(source, R.id.rl_report, "field 'rl_report'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local and the field is cleared before anything else, so a
        // second unbind call hits the null check and throws instead of clearing twice.
        ScaleMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_scale = null;
        target.img_head = null;
        target.d_view = null;
        target.txt_weight = null;
        target.image_switch = null;
        target.txt_member_name = null;
        target.txt_member_age = null;
        target.txt_member_height = null;
        target.txt_weight_result = null;
        target.txt_unit = null;
        target.txt_date = null;
        target.img_one_tip = null;
        target.img_two_tip = null;
        target.img_three_tip = null;
        target.txt_one_title = null;
        target.txt_two_title = null;
        target.txt_three_title = null;
        target.txt_one_value = null;
        target.txt_two_value = null;
        target.txt_three_value = null;
        target.txt_three_unit = null;
        target.rl_report = null;

        // Listeners are removed from the stored views because the activity's own fields were
        // nulled above and can no longer reach them.
        view2131230884.setOnClickListener(null);
        view2131230884 = null;
        view2131230787.setOnClickListener(null);
        view2131230787 = null;
        view2131231379.setOnClickListener(null);
        view2131231379 = null;
    }
}
