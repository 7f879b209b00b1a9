/*
 * Connects the layout's views to the fields of FamilyManagerActivity and sends clicks on seven of
 * them to its onClick. The constructor finds each view under the source view, fails when one is
 * missing, casts it to the field's type and attaches a debouncing click listener. unbind reverses
 * all of this and may run only once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class FamilyManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private FamilyManagerActivity target;

  /**
   * Views that received click listeners, kept so that unbind can detach them. The back view has no
   * field on the activity and is reachable only here.
   */
  private View spaceInfoClickView;
  private View premissionSettingClickView;
  private View familyFormClickView;
  private View startChatClickView;
  private View showAllClickView;
  private View exitFamilyClickView;
  private View backClickView;

  @UiThread
  public FamilyManagerActivity_ViewBinding(FamilyManagerActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyManagerActivity_ViewBinding(final FamilyManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // and castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.space_info, "field 'spaceInfo' and method 'onClick'");
    target.spaceInfo = Utils.castView(view, R.id.space_info, "field 'spaceInfo'", RelativeLayout.class);
    spaceInfoClickView = view;
    // Each listener forwards to the activity's single onClick, which switches on the view id,
    // while the debouncing base ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.premission_setting, "field 'premissionSetting' and method 'onClick'");
    target.premissionSetting = Utils.castView(view, R.id.premission_setting, "field 'premissionSetting'", RelativeLayout.class);
    premissionSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_form, "field 'familyForm' and method 'onClick'");
    target.familyForm = Utils.castView(view, R.id.family_form, "field 'familyForm'", RelativeLayout.class);
    familyFormClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_chat, "field 'startChat' and method 'onClick'");
    target.startChat = Utils.castView(view, R.id.start_chat, "field 'startChat'", RelativeLayout.class);
    startChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound without click handling.
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    target.memberManager = Utils.findRequiredViewAsType(source, R.id.member_manager, "field 'memberManager'", RelativeLayout.class);
    target.spaceName = Utils.findRequiredViewAsType(source, R.id.space_name, "field 'spaceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'onClick'");
    target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'", TextView.class);
    showAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_family, "field 'exitFamily' and method 'onClick'");
    target.exitFamily = Utils.castView(view, R.id.exit_family, "field 'exitFamily'", TextView.class);
    exitFamilyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back is click-only, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyManagerActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spaceInfo = null;
    target.premissionSetting = null;
    target.familyForm = null;
    target.startChat = null;
    target.memberList = null;
    target.memberManager = null;
    target.spaceName = null;
    target.showAll = null;
    target.exitFamily = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous classes that point at the activity.
    spaceInfoClickView.setOnClickListener(null);
    spaceInfoClickView = null;
    premissionSettingClickView.setOnClickListener(null);
    premissionSettingClickView = null;
    familyFormClickView.setOnClickListener(null);
    familyFormClickView = null;
    startChatClickView.setOnClickListener(null);
    startChatClickView = null;
    showAllClickView.setOnClickListener(null);
    showAllClickView = null;
    exitFamilyClickView.setOnClickListener(null);
    exitFamilyClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
