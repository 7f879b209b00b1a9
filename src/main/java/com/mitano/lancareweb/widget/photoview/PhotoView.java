/*
 * Keeps the ImageView on a MATRIX scale type and gives every touch to a PhotoViewAttacher. Setting
 * a new picture and changing size both call attacher.update(). Scale types set after construction
 * are only stored and reported back by getScaleType.
 */
package com.mitano.lancareweb.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed and moved (see PhotoViewAttacher). The picture is always
 * fitted into the view first; the given scale type is kept only as a value.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher is made right after super returns; then MATRIX is forced and touches are
        // routed to it.
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(attacher);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher is null only while the ImageView constructor runs, for example when it
        // applies a scale type from XML, so that value goes straight to the view.
        if (attacher == null) {
            super.setScaleType(scaleType);
        } else {
            // Stored only; the view keeps drawing with the matrix.
            pendingScaleType = scaleType;
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the stored type if there is one, else the real one.
        return pendingScaleType != null ? pendingScaleType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a picture from android:src before the attacher exists,
        // so the call is guarded.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes come only after construction, so the attacher is set here.
        attacher.update();
    }
}
