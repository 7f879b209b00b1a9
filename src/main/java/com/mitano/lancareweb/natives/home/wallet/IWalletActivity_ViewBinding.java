/*
 * Binds an IWalletActivity's title bar and balance text and sends clicks from four option views
 * (payment received, loose change, transfer account, my coupons) to the activity's single onClick
 * method. Each view is looked up by id under the source view, and a missing view throws right
 * away. Each clickable view is kept in a field so that unbind can detach its listener. unbind
 * clears the activity's bound fields and can succeed only once per binding.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class IWalletActivity_ViewBinding implements Unbinder {
  private IWalletActivity target;

  private View view2131361949;

  private View view2131361942;

  private View view2131361948;

  private View view2131361938;

  public IWalletActivity_ViewBinding(IWalletActivity target) {
    // With no source given, the lookup starts at the window's decor view, so the activity's
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public IWalletActivity_ViewBinding(final IWalletActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_balance = Utils.findRequiredViewAsType(source, R.id.ac_balance, "field 'ac_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_payment_received, "method 'onClick'");
    view2131361949 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows too soon after the last
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_loose_change, "method 'onClick'");
    view2131361942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_transfer_account, "method 'onClick'");
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_my_coupons, "method 'onClick'");
    view2131361938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind call fails
    // the null check instead of clearing views twice.
    IWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_balance = null;

    // Removing each listener before dropping the view reference means the views stop holding the
    // listener, which captures the activity.
    view2131361949.setOnClickListener(null);
    view2131361949 = null;
    view2131361942.setOnClickListener(null);
    view2131361942 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131361938.setOnClickListener(null);
    view2131361938 = null;
  }
}
