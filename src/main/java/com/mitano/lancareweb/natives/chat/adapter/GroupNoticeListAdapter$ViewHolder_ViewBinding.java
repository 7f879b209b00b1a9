/*
 * Binds a GroupNoticeListAdapter.ViewHolder to its notice row. The constructor looks up five text
 * views (notice text, publisher name, publish time, read count and unread count) plus the two
 * linear layouts used as read and unread click areas, all required by id. unbind nulls all seven
 * fields.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class GroupNoticeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupNoticeListAdapter.ViewHolder target;

  public GroupNoticeListAdapter$ViewHolder_ViewBinding(GroupNoticeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txt_notice = Utils.findRequiredViewAsType(source, R.id.txt_notice, "field 'txt_notice'", TextView.class);
    target.txt_publisher_name = Utils.findRequiredViewAsType(source, R.id.txt_publisher_name, "field 'txt_publisher_name'", TextView.class);
    target.txt_publisher_time = Utils.findRequiredViewAsType(source, R.id.txt_publisher_time, "field 'txt_publisher_time'", TextView.class);
    target.txt_read_count = Utils.findRequiredViewAsType(source, R.id.txt_read_count, "field 'txt_read_count'", TextView.class);
    target.txt_unread_count = Utils.findRequiredViewAsType(source, R.id.txt_unread_count, "field 'txt_unread_count'", TextView.class);
    target.ll_read = Utils.findRequiredViewAsType(source, R.id.ll_read, "field 'll_read'", LinearLayout.class);
    target.ll_unread = Utils.findRequiredViewAsType(source, R.id.ll_unread, "field 'll_unread'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupNoticeListAdapter.ViewHolder target = this.target;
    // Since target becomes null right after this check, a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_notice = null;
    target.txt_publisher_name = null;
    target.txt_publisher_time = null;
    target.txt_read_count = null;
    target.txt_unread_count = null;
    target.ll_read = null;
    target.ll_unread = null;
  }
}
