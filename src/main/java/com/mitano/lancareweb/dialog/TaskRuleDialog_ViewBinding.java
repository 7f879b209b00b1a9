/*
 * Connects TaskRuleDialog's two text view fields and its close click to the dialog's views. The
 * constructor looks up both text views and the sign_rule_dialog_close_btn view, which has no field
 * of its own, and routes its debounced clicks to onViewClicked. unbind clears the fields and the
 * listener, and throws if called twice.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class TaskRuleDialog_ViewBinding implements Unbinder {
  private TaskRuleDialog target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131364752;

  public TaskRuleDialog_ViewBinding(TaskRuleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskRuleDialog_ViewBinding(final TaskRuleDialog target, View source) {
    this.target = target;

    View view;
    target.taskRuleTv1 = Utils.findRequiredViewAsType(source, R.id.task_rule_tv1, "field 'taskRuleTv1'", TextView.class);
    target.taskRuleTv2 = Utils.findRequiredViewAsType(source, R.id.task_rule_tv2, "field 'taskRuleTv2'", TextView.class);
    // The lookup is required, so the dialog's layout must contain this id or binding throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.sign_rule_dialog_close_btn, "method 'onViewClicked'");
    view2131364752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaskRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskRuleTv1 = null;
    target.taskRuleTv2 = null;

    view2131364752.setOnClickListener(null);
    view2131364752 = null;
  }
}
