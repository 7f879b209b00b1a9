/*
 * ButterKnife binding: it finds the title, the two inputs and the next button in the given root
 * view and assigns them to FaceLoginActivity's fields. Clicks on the next button go through a
 * debouncing listener to onClick. unbind nulls the fields and the listener, and a second call
 * throws.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class FaceLoginActivity_ViewBinding implements Unbinder {
  private FaceLoginActivity target;

  private View acFaceNextView;

  /**
   * Uses the window's decor view as the root, so every required view must be in the content set
   * before binding.
   */
  public FaceLoginActivity_ViewBinding(FaceLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceLoginActivity_ViewBinding(final FaceLoginActivity target, View source) {
    this.target = target;

    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", TitleLayout.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_card_number = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'edit_card_number'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ac_face_next, "field 'ac_face_next' and method 'onClick'");
    target.ac_face_next = view;
    acFaceNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FaceLoginActivity target = this.target;
    // The target is nulled on the first unbind, which makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.edit_name = null;
    target.edit_card_number = null;
    target.ac_face_next = null;

    acFaceNextView.setOnClickListener(null);
    acFaceNextView = null;
  }
}
