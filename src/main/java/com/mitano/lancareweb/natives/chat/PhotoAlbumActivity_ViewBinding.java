/*
 * Binds PhotoAlbumActivity's back button, album RecyclerView and scroll header text by id.
 * findRequiredViewAsType fails if any of them is missing or is of another type. unbind sets these
 * three fields back to null.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PhotoAlbumActivity_ViewBinding implements Unbinder {
  private PhotoAlbumActivity target;

  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target) {
    // With no root given, the lookup runs over the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target, View source) {
    this.target = target;

    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.album_recycleview = Utils.findRequiredViewAsType(source, R.id.album_recycleview, "field 'album_recycleview'", RecyclerView.class);
    target.txt_layout = Utils.findRequiredViewAsType(source, R.id.txt_layout, "field 'txt_layout'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    // A repeated unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.album_recycleview = null;
    target.txt_layout = null;
  }
}
