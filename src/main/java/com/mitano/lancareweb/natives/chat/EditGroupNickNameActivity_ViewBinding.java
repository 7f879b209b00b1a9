/*
 * Connects EditGroupNickNameActivity to its layout. It finds back_button, ll_save and edit_name in
 * a source view, assigns them to the activity's fields, and sends clicks on both buttons to the
 * activity's onClick. unbind later clears the fields and listeners.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class EditGroupNickNameActivity_ViewBinding implements Unbinder {
  private EditGroupNickNameActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View view2131362261;

  private View view2131363758;

  public EditGroupNickNameActivity_ViewBinding(EditGroupNickNameActivity target) {
    // Uses the activity window's decor view as the source for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public EditGroupNickNameActivity_ViewBinding(final EditGroupNickNameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onClick'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131362261 = view;
    // The debouncing listener ignores rapid repeated clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onClick'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    view2131363758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
  }

  @Override
  public void unbind() {
    EditGroupNickNameActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.ll_save = null;
    target.edit_name = null;

    // Removing the listeners drops their references to the activity.
    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131363758.setOnClickListener(null);
    view2131363758 = null;
  }
}
