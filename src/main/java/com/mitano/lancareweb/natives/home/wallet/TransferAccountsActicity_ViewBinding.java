/*
 * Connects a TransferAccountsActicity to its layout: it finds six required views by id, assigns
 * them to the activity's fields and routes clicks on bt_transfer and transfer_name_bt to the
 * activity's onclick. The two clickable views are also kept in this object's own fields, so unbind
 * can detach their listeners after the activity's fields are cleared. A missing id or a view of
 * the wrong type makes the constructor throw.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class TransferAccountsActicity_ViewBinding implements Unbinder {
  private TransferAccountsActicity target;

  private View btTransferView;

  private View transferNameBtView;

  public TransferAccountsActicity_ViewBinding(TransferAccountsActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferAccountsActicity_ViewBinding(final TransferAccountsActicity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.transfer_name_edit = Utils.findRequiredViewAsType(source, R.id.transfer_name_edit, "field 'transfer_name_edit'", TextView.class);
    View view;
    // The same view found here serves both as the bt_transfer field, cast to Button, and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.bt_transfer, "field 'bt_transfer' and method 'onclick'");
    target.bt_transfer = Utils.castView(view, R.id.bt_transfer, "field 'bt_transfer'", Button.class);
    btTransferView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables, so a
    // quick double tap does not call onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_name_bt, "field 'transfer_name_bt' and method 'onclick'");
    target.transfer_name_bt = Utils.castView(view, R.id.transfer_name_bt, "field 'transfer_name_bt'", TextView.class);
    transferNameBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.transfer_change_txt = Utils.findRequiredViewAsType(source, R.id.transfer_change_txt, "field 'transfer_change_txt'", TextView.class);
    target.transfer_num_edit = Utils.findRequiredViewAsType(source, R.id.transfer_num_edit, "field 'transfer_num_edit'", EditText.class);
  }

  @Override
  public void unbind() {
    TransferAccountsActicity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.transfer_name_edit = null;
    target.bt_transfer = null;
    target.transfer_name_bt = null;
    target.transfer_change_txt = null;
    target.transfer_num_edit = null;

    // Removing the listeners drops the references they hold to the activity.
    btTransferView.setOnClickListener(null);
    btTransferView = null;
    transferNameBtView.setOnClickListener(null);
    transferNameBtView = null;
  }
}
