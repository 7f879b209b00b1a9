/*
 * Binds the views of a DeviceListActivity layout into the activity's fields and sends clicks on
 * btn_bs, btn_pb, btn_other and ll_go_shop to the activity's single onClick method, using Butter
 * Knife's Utils lookups. The constructor finds each view by id under the source view and casts it
 * to the field's type. It keeps the four clickable views in its own fields so that unbind can
 * later detach their listeners. unbind is meant to run once: it clears the activity's fields and
 * the listeners, and a second call throws.
 */
package com.mitano.lancareweb.natives.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private DeviceListActivity target;

  private View view2131296453;

  private View view2131296435;

  private View view2131296420;

  private View view2131297055;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // The window's decor view is used as the root, so each id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    // findRequiredView throws with the quoted description if the id is absent, so a layout without
    // one of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_bs, "field 'btn_bs' and method 'onClick'");
    target.btn_bs = Utils.castView(view, R.id.btn_bs, "field 'btn_bs'", Button.class);
    view2131296453 = view;
    // Butter Knife's debouncing listener drops a click that arrives while another click is being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pb, "field 'btn_pb' and method 'onClick'");
    target.btn_pb = Utils.castView(view, R.id.btn_pb, "field 'btn_pb'", Button.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btn_other' and method 'onClick'");
    target.btn_other = Utils.castView(view, R.id.btn_other, "field 'btn_other'", Button.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three text views get no listener, so unbind only has to null their fields.
    target.txt_card_pb_line = Utils.findRequiredViewAsType(source, R.id.txt_card_pb_line, "field 'txt_card_pb_line'", TextView.class);
    target.txt_card_bs_line = Utils.findRequiredViewAsType(source, R.id.txt_card_bs_line, "field 'txt_card_bs_line'", TextView.class);
    target.txt_card_other_line = Utils.findRequiredViewAsType(source, R.id.txt_card_other_line, "field 'txt_card_other_line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_go_shop, "field 'll_go_shop' and method 'onClick'");
    target.ll_go_shop = Utils.castView(view, R.id.ll_go_shop, "field 'll_go_shop'", LinearLayout.class);
    view2131297055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // Target is read before it is cleared, which lets a second unbind be detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.btn_bs = null;
    target.btn_pb = null;
    target.btn_other = null;
    target.txt_card_pb_line = null;
    target.txt_card_bs_line = null;
    target.txt_card_other_line = null;
    target.ll_go_shop = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131297055.setOnClickListener(null);
    view2131297055 = null;
  }
}
