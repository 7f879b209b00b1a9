/*
 * Connects a ChatFileActivity to the views in its layout. The constructor looks up four required
 * views by resource id, stores them in the activity's fields, and sends clicks on back_button and
 * btn_send to the activity's onClick through a debouncing listener. unbind reverses this by
 * nulling those fields and removing both click listeners. A second unbind finds no target and
 * throws.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChatFileActivity_ViewBinding implements Unbinder {
  private ChatFileActivity target;

  /**
   * Holds the back_button view so unbind can remove its click listener after the activity's field
   * is cleared.
   */
  private View view2131624164;

  /**
   * Holds the btn_send view so unbind can detach its click listener.
   */
  private View view2131625922;

  public ChatFileActivity_ViewBinding(ChatFileActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ChatFileActivity_ViewBinding(final ChatFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onClick'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131624164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", StateButton.class);
    view2131625922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.file_list = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'file_list'", PullToRefreshListView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatFileActivity target = this.target;
    // Clearing target first makes any later call throw here, instead of calling setOnClickListener
    // on the now-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.btn_send = null;
    target.file_list = null;
    target.img_nonoresult = null;

    view2131624164.setOnClickListener(null);
    view2131624164 = null;
    view2131625922.setOnClickListener(null);
    view2131625922 = null;
  }
}
