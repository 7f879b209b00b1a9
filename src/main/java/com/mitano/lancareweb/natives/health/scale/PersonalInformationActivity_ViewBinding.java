/*
 * Finds each of PersonalInformationActivity's form views and assigns it to the activity's field.
 * Taps on the birthday row and the save button both go to the activity's single onClick, which
 * tells them apart by view id. The two tappable views are kept in fields so unbind can remove
 * their listeners after nulling the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  /**
   * The birthday row, kept only so unbind can remove its listener.
   */
  private View view2131364472;

  /**
   * The save button, kept only so unbind can remove its listener.
   */
  private View view2131362371;

  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // Searches under the window's decor view, so setContentView must already have run on the
    // target.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_birthday_box, "field 'rl_birthday_box' and method 'onClick'");
    target.rl_birthday_box = Utils.castView(view, R.id.rl_birthday_box, "field 'rl_birthday_box'", RelativeLayout.class);
    view2131364472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_birth = Utils.findRequiredViewAsType(source, R.id.txt_birth, "field 'txt_birth'", TextView.class);
    target.img_man = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'img_man'", ImageView.class);
    target.img_woman = Utils.findRequiredViewAsType(source, R.id.img_woman, "field 'img_woman'", ImageView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_height = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'edit_height'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131362371 = view;
    // The debouncing listener suppresses rapid repeated taps on save before they reach
    // addAndUpdate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_birthday_box = null;
    target.txt_birth = null;
    target.img_man = null;
    target.img_woman = null;
    target.edit_name = null;
    target.edit_height = null;
    target.btn_save = null;

    view2131364472.setOnClickListener(null);
    view2131364472 = null;
    view2131362371.setOnClickListener(null);
    view2131362371 = null;
  }
}
