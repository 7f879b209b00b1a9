// Stand-in for CBRatingBar (com.cb.ratingbar): draws five stars filled up to the progress (0 to 100).
package com.cb.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

public class CBRatingBar extends View {

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float starProgress;
    private Path pathData;

    public CBRatingBar(Context context) {
        super(context);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBRatingBar setStarProgress(float starProgress) {
        this.starProgress = Math.max(0f, Math.min(100f, starProgress));
        invalidate();
        return this;
    }

    /** Star outline from an SVG path string resource, drawn instead of the built-in star. */
    public CBRatingBar setPathDataId(int stringId) {
        pathData = PathParser.createPathFromPathData(getResources().getString(stringId));
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        float filled = starProgress / 100f * STARS;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < Math.round(filled) ? Color.rgb(255, 180, 0) : Color.LTGRAY);
            canvas.drawPath(star(i * size + size / 2, size / 2, size / 2), paint);
        }
    }

    private Path star(float cx, float cy, float r) {
        if (pathData != null) {
            RectF b = new RectF();
            pathData.computeBounds(b, true);
            Matrix m = new Matrix();
            m.setRectToRect(b, new RectF(cx - r, cy - r, cx + r, cy + r), Matrix.ScaleToFit.CENTER);
            Path p = new Path();
            pathData.transform(m, p);
            return p;
        }
        Path p = new Path();
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 2 + k * Math.PI / 5;
            float rr = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (rr * Math.cos(a));
            float y = cy - (float) (rr * Math.sin(a));
            if (k == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        p.close();
        return p;
    }
}
