/*
 * Binds NoFamilySpaceActivity's create button to both its field and its click handler, and
 * releases both on unbind.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class NoFamilySpaceActivity_ViewBinding implements Unbinder {
  private NoFamilySpaceActivity target;

  private View view2131362330;

  public NoFamilySpaceActivity_ViewBinding(NoFamilySpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoFamilySpaceActivity_ViewBinding(final NoFamilySpaceActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the btn_create field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btn_create' and method 'onClick'");
    // castView checks that the found view is a Button and raises an error naming the field if it
    // is not.
    target.btn_create = Utils.castView(view, R.id.btn_create, "field 'btn_create'", Button.class);
    view2131362330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoFamilySpaceActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btn_create = null;

    // Detaching the listener drops its reference to the activity.
    view2131362330.setOnClickListener(null);
    view2131362330 = null;
  }
}
