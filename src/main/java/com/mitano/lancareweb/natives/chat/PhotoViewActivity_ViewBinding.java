/*
 * Connects PhotoViewActivity's four annotated view fields to the views with matching ids, looked
 * up in the activity's decor view or in a given root view, and fails if any is missing or of the
 * wrong type. unbind sets the same fields back to null and may run once.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.BounceBackViewPager;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    target.photo_view_viewpager = Utils.findRequiredViewAsType(source, R.id.photo_view_viewpager, "field 'photo_view_viewpager'", BounceBackViewPager.class);
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", ImageView.class);
    target.btn_more = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btn_more'", ImageView.class);
    target.btn_analysis_qrcode = Utils.findRequiredViewAsType(source, R.id.btn_analysis_qrcode, "field 'btn_analysis_qrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_view_viewpager = null;
    target.btn_download = null;
    target.btn_more = null;
    target.btn_analysis_qrcode = null;
  }
}
