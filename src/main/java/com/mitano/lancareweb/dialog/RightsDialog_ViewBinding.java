/*
 * Wires RightsDialog's annotated fields and click handler. The constructor finds each view by id
 * in the dialog's decor view or a given source view, stores the title, subtitle, content and
 * button views in the dialog, and routes clicks on both buttons to onViewClicked through
 * debouncing listeners. unbind nulls those fields and removes the listeners, and can run only
 * once.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class RightsDialog_ViewBinding implements Unbinder {
  private RightsDialog target;

  private View rightsDialogBtnView;
  private View rightsDialogCloseBtnView;

  public RightsDialog_ViewBinding(RightsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RightsDialog_ViewBinding(final RightsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // field in its message.
    target.rightsDialogTitle = Utils.findRequiredViewAsType(source, R.id.rights_dialog_title, "field 'rightsDialogTitle'", TextView.class);
    target.rightsDialogSubtitle = Utils.findRequiredViewAsType(source, R.id.rights_dialog_subtitle, "field 'rightsDialogSubtitle'", TextView.class);
    target.rightsDialogContent = Utils.findRequiredViewAsType(source, R.id.rights_dialog_content, "field 'rightsDialogContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rights_dialog_btn, "field 'rightsDialogBtn' and method 'onViewClicked'");
    target.rightsDialogBtn = Utils.castView(view, R.id.rights_dialog_btn, "field 'rightsDialogBtn'", TextView.class);
    rightsDialogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The close button has no field, only the click route, so just its view is kept here for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.rights_dialog_close_btn, "method 'onViewClicked'");
    rightsDialogCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RightsDialog target = this.target;
    // Clearing target first makes a second unbind throw here rather than touch views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightsDialogTitle = null;
    target.rightsDialogSubtitle = null;
    target.rightsDialogContent = null;
    target.rightsDialogBtn = null;

    rightsDialogBtnView.setOnClickListener(null);
    rightsDialogBtnView = null;
    rightsDialogCloseBtnView.setOnClickListener(null);
    rightsDialogCloseBtnView = null;
  }
}
