/*
 * Connects PharmacyDropDownView's bound fields and click handler to views found under a source
 * view, and undoes this on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which throws if the view is missing or has another type. It then routes clicks on the four tab
 * containers to target.onClick through DebouncingOnClickListener. The four clickable views are
 * kept so unbind can remove their listeners, and unbind may run only once.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PharmacyDropDownView_ViewBinding implements Unbinder {
  private PharmacyDropDownView target;

  private View defaultConditionsView;
  private View priceConditionsView;
  private View scaleConditionsView;
  private View screenConditionsView;

  public PharmacyDropDownView_ViewBinding(PharmacyDropDownView target) {
    // The view itself is the source because PharmacyDropDownView inflates its layout into itself.
    this(target, target);
  }

  public PharmacyDropDownView_ViewBinding(final PharmacyDropDownView target, View source) {
    this.target = target;

    // Reused for each of the four clickable containers in turn.
    View view;
    target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TextView.class);
    target.defaultLine = Utils.findRequiredViewAsType(source, R.id.default_line, "field 'defaultLine'", ImageView.class);
    target.prcieText = Utils.findRequiredViewAsType(source, R.id.prcie_text, "field 'prcieText'", TextView.class);
    target.prcieLine = Utils.findRequiredViewAsType(source, R.id.prcie_line, "field 'prcieLine'", ImageView.class);
    target.scaleText = Utils.findRequiredViewAsType(source, R.id.scale_text, "field 'scaleText'", TextView.class);
    target.scaleLine = Utils.findRequiredViewAsType(source, R.id.scale_line, "field 'scaleLine'", ImageView.class);
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    target.screenLine = Utils.findRequiredViewAsType(source, R.id.screen_line, "field 'screenLine'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    // The error text names the handler method, so a missing id in the layout reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.default_conditions, "method 'onClick'");
    defaultConditionsView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a fast double tap cannot flip the price or sales order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_conditions, "method 'onClick'");
    priceConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_conditions, "method 'onClick'");
    scaleConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_conditions, "method 'onClick'");
    screenConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PharmacyDropDownView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call trips the guard above.
    this.target = null;

    target.defaultText = null;
    target.defaultLine = null;
    target.prcieText = null;
    target.prcieLine = null;
    target.scaleText = null;
    target.scaleLine = null;
    target.screenText = null;
    target.screenLine = null;
    target.title = null;
    target.line = null;

    // Removes the listeners, so the tab containers no longer hold a reference to the unbound view
    // through their click handlers.
    defaultConditionsView.setOnClickListener(null);
    defaultConditionsView = null;
    priceConditionsView.setOnClickListener(null);
    priceConditionsView = null;
    scaleConditionsView.setOnClickListener(null);
    scaleConditionsView = null;
    screenConditionsView.setOnClickListener(null);
    screenConditionsView = null;
  }
}
