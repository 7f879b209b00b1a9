/*
 * Connects BindMobileActivity's annotated fields to views found under a root view, and routes
 * clicks on three of them to its onClick. The one-argument constructor uses the activity's decor
 * view as that root. unbind reverses the work: it clears the fields, detaches the listeners and
 * forbids a second call.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  /**
   * These hold the three clickable views, so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View view2131361959;

  private View view2131361883;

  private View view2131361882;

  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails at bind time,
    // not at first use.
    view = Utils.findRequiredView(source, R.id.ac_mobile_location, "field 'ac_mobile_location' and method 'onClick'");
    target.ac_mobile_location = Utils.castView(view, R.id.ac_mobile_location, "field 'ac_mobile_location'", TextView.class);
    view2131361959 = view;
    // The debouncing listener drops a click that arrives right after another, which limits double
    // submits of code requests or bind calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_bind_account = Utils.findRequiredViewAsType(source, R.id.ac_bind_account, "field 'ac_bind_account'", EditPhoneNumView.class);
    target.ac_bind_auth = Utils.findRequiredViewAsType(source, R.id.ac_bind_auth, "field 'ac_bind_auth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_bind_send_auth, "field 'ac_bind_send_auth' and method 'onClick'");
    target.ac_bind_send_auth = Utils.castView(view, R.id.ac_bind_send_auth, "field 'ac_bind_send_auth'", TextView.class);
    view2131361883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_bind_next_step, "field 'ac_bind_next_step' and method 'onClick'");
    // No cast is needed because the field is declared as a plain View.
    target.ac_bind_next_step = view;
    view2131361882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindMobileActivity target = this.target;
    // Nulling target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_mobile_location = null;
    target.ac_bind_account = null;
    target.ac_bind_auth = null;
    target.ac_bind_send_auth = null;
    target.ac_bind_next_step = null;

    // Listeners are cleared so the views no longer hold a reference to the activity.
    view2131361959.setOnClickListener(null);
    view2131361959 = null;
    view2131361883.setOnClickListener(null);
    view2131361883 = null;
    view2131361882.setOnClickListener(null);
    view2131361882 = null;
  }
}
