/*
 * Connects an OmRonBloodPressureActivity to its layout. Twelve views are looked up by id and
 * stored in the activity's fields. Three of them, the close image, the connection button and the
 * rl_box layout, also get debounced click listeners that all call the activity's single
 * onClick(View). unbind() clears every field and removes those three listeners through the
 * references kept here; a second call throws.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

import net.csdn.roundview.RoundRelativeLayout;

public class OmRonBloodPressureActivity_ViewBinding implements Unbinder {
  private OmRonBloodPressureActivity target;

  /**
   * References to the three clickable views, held so their listeners can be removed in unbind()
   * after the activity's fields are nulled.
   */
  private View imgCloseView;
  private View btnConnectionView;
  private View rlBoxView;

  public OmRonBloodPressureActivity_ViewBinding(OmRonBloodPressureActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OmRonBloodPressureActivity_ViewBinding(final OmRonBloodPressureActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw, so every id here must exist
    // in the layout the activity has set.
    target.txt_sbp = Utils.findRequiredViewAsType(source, R.id.txt_sbp, "field 'txt_sbp'", TextView.class);
    target.txt_dbp = Utils.findRequiredViewAsType(source, R.id.txt_dbp, "field 'txt_dbp'", TextView.class);
    target.txt_pulse = Utils.findRequiredViewAsType(source, R.id.txt_pulse, "field 'txt_pulse'", TextView.class);
    target.txt_connect_status = Utils.findRequiredViewAsType(source, R.id.txt_connect_status, "field 'txt_connect_status'", TextView.class);
    // Clickable views are first found as a plain View, so the same reference can receive the
    // listener and be cast for the field.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    imgCloseView = view;
    // Debouncing keeps rapid repeated taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.txt_one = Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'txt_one'", TextView.class);
    target.txt_two = Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'txt_two'", TextView.class);
    target.txt_three = Utils.findRequiredViewAsType(source, R.id.txt_three, "field 'txt_three'", TextView.class);
    target.txt_modle_label = Utils.findRequiredViewAsType(source, R.id.txt_modle_label, "field 'txt_modle_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connection, "field 'btn_connection' and method 'onClick'");
    target.btn_connection = Utils.castView(view, R.id.btn_connection, "field 'btn_connection'", Button.class);
    btnConnectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_box, "field 'rl_box' and method 'onClick'");
    target.rl_box = Utils.castView(view, R.id.rl_box, "field 'rl_box'", RoundRelativeLayout.class);
    rlBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OmRonBloodPressureActivity target = this.target;
    // this.target is nulled before the fields are cleared, which is what makes a repeated unbind()
    // fail on the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_sbp = null;
    target.txt_dbp = null;
    target.txt_pulse = null;
    target.txt_connect_status = null;
    target.img_close = null;
    target.rl_content = null;
    target.txt_one = null;
    target.txt_two = null;
    target.txt_three = null;
    target.txt_modle_label = null;
    target.btn_connection = null;
    target.rl_box = null;

    // Listener removal uses the saved views because the activity's fields were just set to null.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnConnectionView.setOnClickListener(null);
    btnConnectionView = null;
    rlBoxView.setOnClickListener(null);
    rlBoxView = null;
  }
}
