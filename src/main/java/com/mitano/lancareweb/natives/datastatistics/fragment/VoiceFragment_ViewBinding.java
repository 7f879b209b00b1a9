/*
 * Binds VoiceFragment's annotated fields to views in the inflated layout and sends clicks on the
 * down arrow to its onClick; unbind undoes both and may run only once.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131362801;

  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // and the fields must stay in step.
    target.voiceCount = Utils.findRequiredViewAsType(source, R.id.voice_count, "field 'voiceCount'", TextView.class);
    target.voiceInfo = Utils.findRequiredViewAsType(source, R.id.voice_info, "field 'voiceInfo'", MineListView.class);
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    view2131362801 = view;
    // The debouncing listener ignores clicks that arrive in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.voiceLr = Utils.findRequiredViewAsType(source, R.id.voice_lr, "field 'voiceLr'", RelativeLayout.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceCount = null;
    target.voiceInfo = null;
    target.down = null;
    target.voiceLr = null;
    target.pullRefreshScrollview = null;
    target.nodata = null;

    view2131362801.setOnClickListener(null);
    view2131362801 = null;
  }
}
