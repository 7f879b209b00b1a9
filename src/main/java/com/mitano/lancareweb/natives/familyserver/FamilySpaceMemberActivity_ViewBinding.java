/*
 * Connects FamilySpaceMemberActivity to its layout by looking up the list and title views and
 * routing taps on the back and settings views to the activity's onClick. The one-argument
 * constructor searches the window's decor view. unbind detaches everything and may run only once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FamilySpaceMemberActivity_ViewBinding implements Unbinder {
  private FamilySpaceMemberActivity target;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View view2131362259;

  private View view2131364696;

  public FamilySpaceMemberActivity_ViewBinding(FamilySpaceMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilySpaceMemberActivity_ViewBinding(final FamilySpaceMemberActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups: a missing or wrongly typed view raises an error that names the field.
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", PullToRefreshListView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131362259 = view;
    // Debouncing listener, so a tap that arrives right after another is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    view2131364696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilySpaceMemberActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.memberList = null;
    target.titleName = null;

    view2131362259.setOnClickListener(null);
    view2131362259 = null;
    view2131364696.setOnClickListener(null);
    view2131364696 = null;
  }
}
