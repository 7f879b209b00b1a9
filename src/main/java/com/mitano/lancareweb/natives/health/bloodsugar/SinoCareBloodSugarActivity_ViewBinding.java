/*
 * Looks up the views of a SinoCareBloodSugarActivity screen by id, casts each to its widget type
 * and stores it in the activity's fields. It also sends clicks on the connect button and on the
 * close icon to the activity's onClick. The constructor does all of the binding in one step.
 * unbind reverses it by clearing the activity's fields and removing both click listeners, and it
 * can succeed only once.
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

public class SinoCareBloodSugarActivity_ViewBinding implements Unbinder {
  private SinoCareBloodSugarActivity target;

  /**
   * Holds the clicked view on its own, so unbind can still remove its listener after the
   * activity's field has been cleared.
   */
  private View btnConnectionView;

  private View imgCloseView;

  public SinoCareBloodSugarActivity_ViewBinding(SinoCareBloodSugarActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SinoCareBloodSugarActivity_ViewBinding(final SinoCareBloodSugarActivity target,
      View source) {
    this.target = target;

    View view;
    target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
    // A single lookup serves both the field and the click listener, and the description string
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_connection, "field 'btn_connection' and method 'onClick'");
    target.btn_connection = Utils.castView(view, R.id.btn_connection, "field 'btn_connection'", Button.class);
    btnConnectionView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap reaches target.onClick
    // only once.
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
    SinoCareBloodSugarActivity target = this.target;
    // Because target is set to null on the first call, a second call ends up here and throws.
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

    // Removes the anonymous listeners because they capture target and would otherwise keep a
    // reference to the activity.
    btnConnectionView.setOnClickListener(null);
    btnConnectionView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
