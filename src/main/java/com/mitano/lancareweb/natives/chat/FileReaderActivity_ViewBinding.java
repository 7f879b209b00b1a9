/*
 * Connects FileReaderActivity's view fields to the inflated layout and routes its clicks. The
 * constructor looks up each required view by id, casts it and stores it on the target; for
 * back_button and right it installs a DebouncingOnClickListener that forwards to target.onClick.
 * Those two views are kept so unbind can remove the listeners. unbind clears the target's fields
 * and listeners and throws IllegalStateException if called a second time.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class FileReaderActivity_ViewBinding implements Unbinder {
  private FileReaderActivity target;

  private View view2131362261;

  private View view2131364449;

  public FileReaderActivity_ViewBinding(FileReaderActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FileReaderActivity_ViewBinding(final FileReaderActivity target, View source) {
    this.target = target;

    View view;
    target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", FrameLayout.class);
    // A missing view fails the lookup, and the description string names the field and method in
    // that failure.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onClick'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", LinearLayout.class);
    view2131364449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  public void unbind() {
    FileReaderActivity target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_box = null;
    target.back_button = null;
    target.right = null;
    target.txt_name = null;

    // Removing listeners lets the views drop their reference to the activity.
    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131364449.setOnClickListener(null);
    view2131364449 = null;
  }
}
