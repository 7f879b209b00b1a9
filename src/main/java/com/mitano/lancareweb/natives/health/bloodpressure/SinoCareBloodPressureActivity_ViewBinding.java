/*
 * Binds the views of SinoCareBloodPressureActivity to its fields and sends clicks on btn_star and
 * img_close to the activity's onClick, then undoes all of it in unbind. The one-argument
 * constructor searches under the window's decor view, and the other constructor accepts any root
 * view. The two clicked views are also kept in this object, so unbind can detach their listeners
 * after the activity's fields are nulled. unbind may run only once after construction; a second
 * call throws.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

import net.csdn.roundview.RoundButton;

public class SinoCareBloodPressureActivity_ViewBinding implements Unbinder {
  private SinoCareBloodPressureActivity target;

  private View btnStarView;

  private View imgCloseView;

  public SinoCareBloodPressureActivity_ViewBinding(SinoCareBloodPressureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SinoCareBloodPressureActivity_ViewBinding(SinoCareBloodPressureActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the description string names both the field and the
    // click method in that error.
    view = Utils.findRequiredView(source, R.id.btn_star, "field 'btn_star' and method 'onClick'");
    target.btn_star = Utils.castView(view, R.id.btn_star, "field 'btn_star'", RoundButton.class);
    btnStarView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so fast double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Finds and casts in one step, so a view of another type fails with the field named in the
    // message.
    target.txt_sbp = Utils.findRequiredViewAsType(source, R.id.txt_sbp, "field 'txt_sbp'", TextView.class);
    target.txt_dbp = Utils.findRequiredViewAsType(source, R.id.txt_dbp, "field 'txt_dbp'", TextView.class);
    target.txt_pulse = Utils.findRequiredViewAsType(source, R.id.txt_pulse, "field 'txt_pulse'", TextView.class);
    target.txt_connect_status = Utils.findRequiredViewAsType(source, R.id.txt_connect_status, "field 'txt_connect_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClick'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    imgCloseView = view;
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
  }

  @Override
  public void unbind() {
    SinoCareBloodPressureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above instead of nulling
    // fields twice.
    this.target = null;

    target.btn_star = null;
    target.txt_sbp = null;
    target.txt_dbp = null;
    target.txt_pulse = null;
    target.txt_connect_status = null;
    target.img_close = null;
    target.rl_content = null;
    target.txt_one = null;
    target.txt_two = null;
    target.txt_three = null;

    // Removing the listeners keeps the views from calling back into an activity whose bindings are
    // gone.
    btnStarView.setOnClickListener(null);
    btnStarView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
