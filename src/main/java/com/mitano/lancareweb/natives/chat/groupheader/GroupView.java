/*
 * Draws a square composite of member bitmaps. setImageBitmaps stores up to nine non-null
 * references in the view's own list and requests a redraw. onDraw fills a grey tile, then lays the
 * bitmaps out in rows centred vertically, and centres a short last row on its own. The Paint and
 * both rectangles are fields reused on every draw.
 */
package com.mitano.lancareweb.natives.chat.groupheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Group head picture drawn from member bitmaps: up to nine of them in a square grid on a light
 * grey tile (one column for one picture, two for up to four, three for more).
 */
public class GroupView extends View {
    private static final int MAX_COUNT = 9;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(List<Bitmap> list) {
        bitmaps.clear();
        if (list != null) {
            for (Bitmap bitmap : list) {
                // Nulls are skipped, not counted: twelve entries with two nulls keep the first
                // nine non-null bitmaps.
                if (bitmap != null && bitmaps.size() < MAX_COUNT) {
                    bitmaps.add(bitmap);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the top-left square of side min(width, height) is drawn; a 120x90 view gets a 90x90
        // tile.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRect(0, 0, size, size, paint);
        int count = bitmaps.size();
        if (count == 0) {
            return;
        }
        // Example with size 90 and five bitmaps: cols 3, gap 3, cell (90 - 12) / 3 = 26, rows 2,
        // top (90 - 52 - 3) / 2 = 17.5.
        int cols = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
        float gap = size / 30f;
        float cell = (size - gap * (cols + 1)) / cols;
        int rows = (count + cols - 1) / cols;
        float top = (size - rows * cell - (rows - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int inRow = Math.min(cols, count - row * cols);
            // Same example: row 0 holds 3 cells with left 3, and row 1 holds 2 cells with left (90
            // - 52 - 3) / 2 = 17.5, so the short row is centred.
            float left = (size - inRow * cell - (inRow - 1) * gap) / 2f;
            float x = left + (i % cols) * (cell + gap);
            float y = top + row * (cell + gap);
            Bitmap bitmap = bitmaps.get(i);
            // Centre-square crop: a 200x100 bitmap uses source (50, 0, 150, 100), scaled into the
            // cell.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            src.set((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                    (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
            dst.set(x, y, x + cell, y + cell);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
