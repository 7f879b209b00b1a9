/*
 * Draws up to four coloured rounded badges, each showing the first character of one string, before
 * the normal TextView text. The badges are placed with cumulative canvas translations so the group
 * lines up against a fixed right edge whatever the list size. setText(List) stores the strings and
 * forces a redraw.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import java.util.List;

public class ArrayTextView extends TextView {

    private List<String> text;

    /**
     * Colour resource ids resolved at draw time; badge i uses colors[i % 4], cycling blue, green,
     * yellow, red.
     */
    private int[] colors = {R.color.color_member_bule, R.color.color_member_green, R.color.color_member_yellow, R.color.color_member_red};
    private int textColor = R.color.white;
    /**
     * Screen density truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2; every size below is
     * multiplied by it.
     */
    private int density;

    public ArrayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = (int) getResources().getDisplayMetrics().density;
    }

    public ArrayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = (int) getResources().getDisplayMetrics().density;
    }

    public ArrayTextView(Context context) {
        super(context);
        density = (int) getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int move = 0;
        if (text != null && text.size() > 0) {
            Paint paint = new Paint();
            for (int i = 0; i < text.size(); i++) {
                paint.setColor(getResources().getColor(colors[i % 4]));
                paint.setStyle(Paint.Style.FILL);
                if (text.size() == 4) {
                    if (i == 0) {
                        move = 0;
                    } else {
                        move = 23 * density;
                    }
                } else if (text.size() == 3) {
                    move = 23 * density;
                } else if (text.size() == 2) {
                    if (i == 0) {
                        move = 46 * density;
                    } else {
                        move = 23 * density;
                    }
                } else if (text.size() == 1) {
                    move = 69 * density;
                }
                // Translations accumulate, so the x offsets are the running sums: four items land
                // at 0, 23, 46 and 69 dp, three at 23, 46 and 69, two at 46 and 69, and one at 69.
                // With more than four items move stays 0 and all badges overlap at the origin.
                canvas.translate(move, 0);
                canvas.drawRoundRect(new RectF(0, 0, 18 * density, 18 * density), 10, 10, paint);
                Paint pp = new Paint();
                pp.setStyle(Paint.Style.FILL);
                pp.setColor(getResources().getColor(textColor));
                pp.setTextSize(12 * density);
                String httpStr = "";
                if (!TextUtils.isEmpty(text.get(i))) {
                        // Only the first character is drawn; a null or empty string draws nothing.
                        httpStr = text.get(i).substring(0, 1);
                }
                int x = 3 * density;
                int y = 13 * density;
                canvas.drawText(httpStr, x, y, pp);
            }
        }
        super.onDraw(canvas);
    }


    /**
     * A List overload, separate from TextView.setText(CharSequence); invalidate() schedules onDraw
     * with the new list.
     */
    public void setText(List<String> text) {
        this.text = text;
        invalidate();
    }

}
