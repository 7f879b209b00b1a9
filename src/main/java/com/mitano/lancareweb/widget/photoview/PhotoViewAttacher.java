/*
 * Turns touches on an ImageView into zoom and pan by keeping two matrices: baseMatrix fits the
 * drawable into the padded view, and suppMatrix holds the user's zoom and drag. Their product is
 * pushed to the view as its image matrix. Touches must be routed through onTouch, which feeds both
 * gesture detectors. Each scale, scroll or double-tap callback changes suppMatrix and then calls
 * checkAndApply, which centres or clamps the picture before applying it. update has to run
 * whenever the drawable or the view size changes, because it rebuilds baseMatrix and drops the
 * zoom.
 */
package com.mitano.lancareweb.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: pinch zooms (1x..MAX_SCALE), a double tap toggles 2x, dragging
 * moves a zoomed picture inside the view, a single tap goes to the OnPhotoTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    /**
     * Fit of the drawable into the view area inside the padding; it is rebuilt only in update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan on top of baseMatrix; its x scale is what getScale reports, so 1 means
     * unzoomed relative to the fitted picture.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDrawMatrix, so its contents are overwritten on each call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale into 1..MAX_SCALE and turns it back into a relative
                // factor; e.g. at scale 2.5 a factor of 1.5 would give 3.75, so the target is 3
                // and the factor becomes 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the drag is not consumed, so a parent can still handle the swipe.
                if (getScale() > 1f) {
                    // The distances are old position minus new, hence the negation to move the
                    // picture with the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndApply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Reports the tap as a fraction of the displayed picture, 0..1 on each axis; e.g.
                // a tap at x 150 on a rect from 100 to 300 gives 0.25.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // rect is null only when there is no drawable; the listener still hears of the
                // tap, with 0,0.
                if (photoTapListener != null && rect == null) {
                    photoTapListener.onPhotoTap(imageView, 0f, 0f);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x it jumps to 2x; otherwise, including 3x after a pinch, it goes back to
                // 1x, scaling about the tap point.
                float target = getScale() < 2f ? 2f : 1f;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndApply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public float getScale() {
        // Reads only the x scale, which stands for the whole zoom because every scale applied to
        // suppMatrix uses the same factor on both axes.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Back to the whole picture, unzoomed. */
    public void resetMatrix() {
        suppMatrix.reset();
        apply();
    }

    /** Fits the picture into the view again (new picture or new size). */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Content size without padding; it is zero or negative before layout, and then baseMatrix
        // stays the identity.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            // CENTER keeps the aspect ratio and centres; e.g. a 200x100 drawable in a 400x400 area
            // scales by 2 to 400x200 and moves down 100.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        // The old zoom belongs to the previous fit, so it is dropped.
        resetMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps a zoomed picture covering the view (no empty border while it is larger). */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float vw = imageView.getWidth();
            float vh = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // A picture no wider than the view is centred; e.g. width 300 in a 400 view at left 20
            // gives dx = 50 - 20 = 30. A wider one has any gap at an edge closed.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // Applied to suppMatrix, so the correction carries into the next gesture.
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event; the result is true if either one handled it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (getScale() > 1f && v.getParent() != null) {
            // A zoomed picture keeps the drag; the pager may not take it.
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming here even when no detector
        // reacted to the down.
        return handled || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
