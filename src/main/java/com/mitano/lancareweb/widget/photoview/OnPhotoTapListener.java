package com.mitano.lancareweb.widget.photoview;

import android.widget.ImageView;

/**
 * Told of a tap on the picture of a PhotoView; x and y are the tap's place inside the shown
 * picture, 0..1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
