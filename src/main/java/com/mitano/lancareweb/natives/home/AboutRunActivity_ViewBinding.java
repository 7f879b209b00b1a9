/*
 * Binds the five view fields of the running-calendar activity to views found by id under a root
 * view, and sets them back to null on unbind.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.google.android.material.tabs.TabLayout;

public class AboutRunActivity_ViewBinding implements Unbinder {
  private AboutRunActivity target;

  public AboutRunActivity_ViewBinding(AboutRunActivity target) {
    // The window's decor view is the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AboutRunActivity_ViewBinding(AboutRunActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_mounth, "field 'mTabLayout'", TabLayout.class);
    target.vp_date = Utils.findRequiredViewAsType(source, R.id.vp_date, "field 'vp_date'", ViewPager.class);
    target.date_year_txt = Utils.findRequiredViewAsType(source, R.id.date_year_txt, "field 'date_year_txt'", TextView.class);
    target.title_Sum = Utils.findRequiredViewAsType(source, R.id.txt_date_sum, "field 'title_Sum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.date_recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AboutRunActivity target = this.target;
    // Clearing target before nulling the fields makes any second unbind throw instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.vp_date = null;
    target.date_year_txt = null;
    target.title_Sum = null;
    target.mRecyclerView = null;
  }
}
