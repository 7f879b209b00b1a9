/*
 * Connects CaseHeaderView's annotated fields to views in its inflated layout and routes clicks on
 * the four member icons to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps the four clickable views in their own fields so unbind
 * can detach their listeners later. unbind first clears the target reference, then nulls every
 * bound field and removes the click listeners; a second call finds the target already null and
 * throws.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class CaseHeaderView_ViewBinding implements Unbinder {
  private CaseHeaderView target;

  /**
   * Holds the normal_member view so unbind can remove its listener; the next three fields do the
   * same for the silver, gold and VIP icons.
   */
  private View view7f0a0925;

  private View view7f0a0ba0;

  private View view7f0a04fe;

  private View view7f0a0ee1;

  public CaseHeaderView_ViewBinding(CaseHeaderView target) {
    // Uses the target view itself as the root searched for child ids.
    this(target, target);
  }

  public CaseHeaderView_ViewBinding(final CaseHeaderView target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent from source
    // or the view has another type.
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", ImageView.class);
    target.nomalText = Utils.findRequiredViewAsType(source, R.id.nomal_text, "field 'nomalText'", TextView.class);
    target.sliverText = Utils.findRequiredViewAsType(source, R.id.sliver_text, "field 'sliverText'", TextView.class);
    target.goldText = Utils.findRequiredViewAsType(source, R.id.gold_text, "field 'goldText'", TextView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.requireList = Utils.findRequiredViewAsType(source, R.id.require_list, "field 'requireList'", RecyclerView.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", ImageView.class);
    target.sliver = Utils.findRequiredViewAsType(source, R.id.sliver, "field 'sliver'", ImageView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", ImageView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    // Looked up as a plain View first, because the same reference gets both the cast field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.normal_member, "field 'normalMember' and method 'onClick'");
    target.normalMember = Utils.castView(view, R.id.normal_member, "field 'normalMember'", ImageView.class);
    view7f0a0925 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.silver_member, "field 'silverMember' and method 'onClick'");
    target.silverMember = Utils.castView(view, R.id.silver_member, "field 'silverMember'", ImageView.class);
    view7f0a0ba0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_member, "field 'goldMember' and method 'onClick'");
    target.goldMember = Utils.castView(view, R.id.gold_member, "field 'goldMember'", ImageView.class);
    view7f0a04fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_member, "field 'vipMember' and method 'onClick'");
    target.vipMember = Utils.castView(view, R.id.vip_member, "field 'vipMember'", ImageView.class);
    view7f0a0ee1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining lines can
    // still reach the views.
    CaseHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkImage = null;
    target.nomalText = null;
    target.sliverText = null;
    target.goldText = null;
    target.vipText = null;
    target.requireList = null;
    target.normal = null;
    target.sliver = null;
    target.gold = null;
    target.vip = null;
    target.normalMember = null;
    target.silverMember = null;
    target.goldMember = null;
    target.vipMember = null;

    // Removing the listeners stops these views from calling back into the released target.
    view7f0a0925.setOnClickListener(null);
    view7f0a0925 = null;
    view7f0a0ba0.setOnClickListener(null);
    view7f0a0ba0 = null;
    view7f0a04fe.setOnClickListener(null);
    view7f0a04fe = null;
    view7f0a0ee1.setOnClickListener(null);
    view7f0a0ee1 = null;
  }
}
