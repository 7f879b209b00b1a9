/*
 * Wires a SpaceAtlasFragment to its inflated layout with ButterKnife. The constructor looks up
 * each required view by resource ID, casts it to the expected widget type and assigns it straight
 * to a fragment field, so those fields are at least package-visible. It also routes clicks on the
 * no-network frame to the fragment's onClick. unbind reverses this by nulling every field and
 * detaching that click listener. It works only once per binding; a second call throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.familyserver.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SpaceAtlasFragment_ViewBinding implements Unbinder {
  private SpaceAtlasFragment target;

  /**
   * Keeps its own reference to the no-network view so unbind can still remove the click listener
   * after the fragment's noNetwork field has been nulled.
   */
  private View noNetworkClickTarget;

  /**
   * Each findRequiredViewAsType call throws if the ID is absent from source or the view has
   * another type; the quoted string names the field in that error message.
   */
  public SpaceAtlasFragment_ViewBinding(final SpaceAtlasFragment target, View source) {
    this.target = target;

    target.father = Utils.findRequiredViewAsType(source, R.id.father, "field 'father'", ImageView.class);
    target.mother = Utils.findRequiredViewAsType(source, R.id.mother, "field 'mother'", ImageView.class);
    target.father1 = Utils.findRequiredViewAsType(source, R.id.father1, "field 'father1'", ImageView.class);
    target.mother1 = Utils.findRequiredViewAsType(source, R.id.mother1, "field 'mother1'", ImageView.class);
    target.house = Utils.findRequiredViewAsType(source, R.id.house, "field 'house'", ImageView.class);
    target.wife = Utils.findRequiredViewAsType(source, R.id.wife, "field 'wife'", ImageView.class);
    target.fatherText = Utils.findRequiredViewAsType(source, R.id.father_text, "field 'fatherText'", TextView.class);
    target.motherText = Utils.findRequiredViewAsType(source, R.id.mother_text, "field 'motherText'", TextView.class);
    target.father1Text = Utils.findRequiredViewAsType(source, R.id.father1_text, "field 'father1Text'", TextView.class);
    target.mother1Text = Utils.findRequiredViewAsType(source, R.id.mother1_text, "field 'mother1Text'", TextView.class);
    target.houseText = Utils.findRequiredViewAsType(source, R.id.house_text, "field 'houseText'", TextView.class);
    target.wifeText = Utils.findRequiredViewAsType(source, R.id.wife_text, "field 'wifeText'", TextView.class);
    target.children_layout = Utils.findRequiredViewAsType(source, R.id.children_layout, "field 'children_layout'", RelativeLayout.class);
    target.other_layout = Utils.findRequiredViewAsType(source, R.id.other_layout, "field 'other_layout'", RelativeLayout.class);
    target.familyInfo = Utils.findRequiredViewAsType(source, R.id.family_info, "field 'familyInfo'", ScrollView.class);
    // Looked up untyped first because this one view serves as both the typed noNetwork field and
    // the click target, so its lookup description names both.
    View view = Utils.findRequiredView(source, R.id.no_network, "field 'noNetwork' and method 'onClick'");
    target.noNetwork = Utils.castView(view, R.id.no_network, "field 'noNetwork'", FrameLayout.class);
    noNetworkClickTarget = view;
    // The debouncing listener collapses rapid repeated taps so that target.onClick runs once
    // rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.fatherMeIcon = Utils.findRequiredViewAsType(source, R.id.father_me_icon, "field 'fatherMeIcon'", ImageView.class);
    target.motherMeIcon = Utils.findRequiredViewAsType(source, R.id.mother_me_icon, "field 'motherMeIcon'", ImageView.class);
    target.father1MeIcon = Utils.findRequiredViewAsType(source, R.id.father1_me_icon, "field 'father1MeIcon'", ImageView.class);
    target.mother1MeIcon = Utils.findRequiredViewAsType(source, R.id.mother1_me_icon, "field 'mother1MeIcon'", ImageView.class);
    target.meIcon = Utils.findRequiredViewAsType(source, R.id.me_icon, "field 'meIcon'", ImageView.class);
    target.wifeMeIcon = Utils.findRequiredViewAsType(source, R.id.wife_me_icon, "field 'wifeMeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpaceAtlasFragment target = this.target;
    // this.target is cleared right after this check, so a second unbind fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.father = null;
    target.mother = null;
    target.father1 = null;
    target.mother1 = null;
    target.house = null;
    target.wife = null;
    target.fatherText = null;
    target.motherText = null;
    target.father1Text = null;
    target.mother1Text = null;
    target.houseText = null;
    target.wifeText = null;
    target.children_layout = null;
    target.other_layout = null;
    target.familyInfo = null;
    target.noNetwork = null;
    target.fatherMeIcon = null;
    target.motherMeIcon = null;
    target.father1MeIcon = null;
    target.mother1MeIcon = null;
    target.meIcon = null;
    target.wifeMeIcon = null;

    // Detaching the listener removes the view's reference to the anonymous listener, which itself
    // holds the fragment.
    noNetworkClickTarget.setOnClickListener(null);
    noNetworkClickTarget = null;
  }
}
