/*
 * Attaches MyTreatmentActivity's three annotated view fields to views found under a root view, and
 * sends clicks on the city tip to onClickEvent; unbind undoes this and may run only once.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTreatmentActivity_ViewBinding implements Unbinder {
  private MyTreatmentActivity target;

  /**
   * Kept so unbind can remove the click listener from the city tip.
   */
  private View view2131364096;

  public MyTreatmentActivity_ViewBinding(MyTreatmentActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MyTreatmentActivity_ViewBinding(final MyTreatmentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv' and method 'onClickEvent'");
    target.myarchivesListSelectCityTv = Utils.castView(view, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv'", TextView.class);
    view2131364096 = view;
    // The debouncing listener filters rapid repeat clicks before calling onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.myarchives_list = Utils.findRequiredViewAsType(source, R.id.myarchives_list, "field 'myarchives_list'", PullToRefreshListView.class);
    target.myarchives_call = Utils.findRequiredViewAsType(source, R.id.myarchives_call, "field 'myarchives_call'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyTreatmentActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myarchivesListSelectCityTv = null;
    target.myarchives_list = null;
    target.myarchives_call = null;

    view2131364096.setOnClickListener(null);
    view2131364096 = null;
  }
}
