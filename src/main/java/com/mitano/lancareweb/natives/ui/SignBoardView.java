/*
 * Keeps finished strokes in an off-screen white bitmap and the stroke in progress in a Path. Touch
 * down starts the path, moves extend it with quadratic curves through midpoints, and touch up
 * draws it into the bitmap and resets it. onDraw paints the bitmap and then the live path on top.
 * save needs the bitmap, which exists only after the view gets a non-zero size, and can crop it to
 * the non-white pixels before writing a PNG.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: finger strokes are drawn in black on a white board. save() writes the drawing as
 * a PNG (optionally cropped to the strokes plus a margin); clear() starts over.
 */
public class SignBoardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Created in onSizeChanged; it stays null until the view has been laid out at a non-zero size.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX;
    private float lastY;
    /**
     * Set only by a move, so a tap without movement leaves it false; clear resets it.
     */
    private boolean isTouched = false;

    public SignBoardView(Context context) {
        this(context, null);
    }

    public SignBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = cacheBitmap;
            // A resize makes a new bitmap and copies the old one in at the top-left; strokes
            // beyond the new size are lost.
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            cacheCanvas.drawColor(Color.WHITE);
            if (old != null) {
                cacheCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The last point is the control point and the midpoint to the new point is the
                // end, which smooths the line. Example: from (0,0) to a touch at (10,0), the curve
                // ends at (5,0).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the path at the lift point, then commits it to the bitmap so it
                // survives the path reset.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
        }
        invalidate();
        return true;
    }

    /** True once something has been drawn since the last clear. */
    public boolean getTouched() {
        return isTouched;
    }

    public void clear() {
        if (cacheCanvas != null) {
            // Painting white keeps the bitmap and its size and wipes only the drawing.
            cacheCanvas.drawColor(Color.WHITE);
        }
        path.reset();
        isTouched = false;
        invalidate();
    }

    /**
     * Writes the board to path as PNG. With clearBlank the picture is cropped to the drawn strokes,
     * keeping blank pixels of margin around them.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        if (cacheBitmap == null) {
            throw new IOException("sign board has no size yet");
        }
        // Without clearBlank the whole board is written at the view's size.
        Bitmap bitmap = clearBlank ? cropToContent(cacheBitmap, blank) : cacheBitmap;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the directory cannot be made, opening the stream throws FileNotFoundException.
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closed in finally, so the file is released even if compress throws.
            out.close();
        }
    }

    private static Bitmap cropToContent(Bitmap bitmap, int blank) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads every pixel at once; a 1000 by 500 board needs an array of 500,000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any pixel not exactly white counts as ink, including the grey anti-aliased edges
                // of strokes.
                if (pixels[y * w + x] != Color.WHITE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when every pixel is white, and then the uncropped bitmap is
        // returned.
        if (right < 0) {
            return bitmap;
        }
        // The margin is added and then clamped to the bitmap. Ink from x 40 to 200 with blank 50
        // on a 220 px wide board gives a crop from 0 to 219.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // The bounds are inclusive, hence the +1 on width and height.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
