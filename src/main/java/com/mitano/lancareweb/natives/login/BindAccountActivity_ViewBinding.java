/*
 * ButterKnife binding for BindAccountActivity. It finds the RecyclerView in the given root and
 * assigns it to ac_bind_account_list, throwing if the id is missing or the view is of another
 * type. unbind clears that field and throws if it is called a second time.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    target.ac_bind_account_list = Utils.findRequiredViewAsType(source, R.id.ac_bind_account_list, "field 'ac_bind_account_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_bind_account_list = null;
  }
}
