/*
 * Binds views from the activity's layout to the activity's fields and wires click handling,
 * following ButterKnife's Unbinder contract. The constructor finds each id under the source view,
 * casts it to the expected widget type and stores it on the target. Two of these views also get
 * debouncing listeners that forward clicks to the activity's onClick. unbind undoes all of this
 * and may run only once per binding.
 */
package com.mitano.lancareweb.natives.health.bloodsugar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class YuYueBloodSugarActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so null here means the bindings were already cleared.
     */
    private YuYueBloodSugarActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set on these views.
     */
    private View btnConnectionView;
    private View imgCloseView;

    public YuYueBloodSugarActivity_ViewBinding(YuYueBloodSugarActivity target) {
        // Searches from the window's decor view, so an id anywhere in the activity's view tree can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public YuYueBloodSugarActivity_ViewBinding(final YuYueBloodSugarActivity target, View source) {
        this.target = target;

        View view;
        target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
        // One lookup feeds both the field and the listener, and the description string names both
        // for the error raised if the id is absent.
        view = Utils.findRequiredView(source, R.id.btn_connection, "field 'btn_connection' and method 'onClick'");
        target.btn_connection = Utils.castView(view, R.id.btn_connection, "field 'btn_connection'", Button.class);
        btnConnectionView = view;
        // Both listeners call the same onClick, which receives the clicked view and can use it to
        // tell the button from the close image.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.txt_connect_status = Utils.findRequiredViewAsType(source, R.id.txt_connect_status, "field 'txt_connect_status'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
        target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.txt_one = Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'txt_one'", TextView.class);
        target.txt_two = Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'txt_two'", TextView.class);
        target.txt_three = Utils.findRequiredViewAsType(source, R.id.txt_three, "field 'txt_three'", TextView.class);
        target.img_a = Utils.findRequiredViewAsType(source, R.id.img_a, "field 'img_a'", ImageView.class);
        target.img_b = Utils.findRequiredViewAsType(source, R.id.img_b, "field 'img_b'", ImageView.class);
    }

    @Override
    public void unbind() {
        YuYueBloodSugarActivity target = this.target;
        // A second unbind fails loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_state = null;
        target.btn_connection = null;
        target.txt_connect_status = null;
        target.img_close = null;
        target.rl_content = null;
        target.txt_one = null;
        target.txt_two = null;
        target.txt_three = null;
        target.img_a = null;
        target.img_b = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // still referencing it.
        btnConnectionView.setOnClickListener(null);
        btnConnectionView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
