/*
 * Connects SendRedPacketActivity's annotated fields to views found by id in a source view, and
 * routes button clicks to the activity's onClick. The constructor fills the fields and attaches
 * the listener. unbind reverses this once: it nulls the fields, detaches the listener and forgets
 * the target.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class SendRedPacketActivity_ViewBinding implements Unbinder {
  private SendRedPacketActivity target;

  private View sendPacketBtView;

  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPacketActivity_ViewBinding(final SendRedPacketActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_edit_price = Utils.findRequiredViewAsType(source, R.id.ac_edit_price, "field 'ac_edit_price'", EditText.class);
    target.ac_usable_balance = Utils.findRequiredViewAsType(source, R.id.ac_usable_balance, "field 'ac_usable_balance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_packet_bt, "field 'send_packet_bt' and method 'onClick'");
    target.send_packet_bt = Utils.castView(view, R.id.send_packet_bt, "field 'send_packet_bt'", TextView.class);
    sendPacketBtView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.send_packet_title_tips = Utils.findRequiredViewAsType(source, R.id.send_packet_title_tips, "field 'send_packet_title_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    SendRedPacketActivity target = this.target;
    // Target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_edit_price = null;
    target.ac_usable_balance = null;
    target.send_packet_bt = null;
    target.send_packet_title_tips = null;

    // The stored button reference lets the listener be detached after the activity's fields are
    // nulled.
    sendPacketBtView.setOnClickListener(null);
    sendPacketBtView = null;
  }
}
