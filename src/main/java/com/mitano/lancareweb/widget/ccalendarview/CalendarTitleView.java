/*
 * Title bar for a calendar that shows a date line and two image buttons, with optional icons and
 * starting text taken from XML attributes. Clicks on the buttons go to an optional
 * OnTitleClickListener. The date can be given as a raw string, or as a Calendar that DateUtil
 * formats as yyyy-MM-dd.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

import java.util.Calendar;

public class CalendarTitleView extends FrameLayout {

    private TextView dateView;
    private ImageView addView;
    private ImageView searchView;

    public CalendarTitleView(Context context) {
        this(context, null);
    }

    public CalendarTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this FrameLayout, so the child lookups below search
        // within this view.
        View root = inflater.inflate(R.layout.calendar_titile, this, true);
        dateView = root.findViewById(R.id.calendar_date);
        addView = root.findViewById(R.id.calendar_add);
        searchView = root.findViewById(R.id.calendar_search);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarTitleView, defStyleAttr, 0);
        // Styleable indices: 0 = date text, 1 = add icon, 2 = search icon
        String dateText = typedArray.getString(0);
        Drawable search = typedArray.getDrawable(2);
        Drawable add = typedArray.getDrawable(1);
        // All values are read out before recycling, because a TypedArray must not be used after
        // recycle().
        typedArray.recycle();
        // A missing attribute leaves the image that the layout already defines.
        if (search != null) {
            searchView.setImageDrawable(search);
        }
        if (add != null) {
            addView.setImageDrawable(add);
        }
        // With no date attribute, dateText is null and the layout's own text stays.
        setDate(dateText);
        // The listener field is read at click time, so setOnTitleClickListener can be called after
        // construction. Until then, clicks do nothing.
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onMenu0Click();
                }
            }
        });
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onMenu1Click();
                }
            }
        });
    }

    /**
     * A null string is ignored and keeps the current text rather than clearing it.
     */
    public void setDate(String dateText) {
        if (dateText != null) {
            dateView.setText(dateText);
        }
    }

    /**
     * For example, 5 March 2024 displays as 2024-03-05.
     */
    public void setDate(Calendar date) {
        if (date != null) {
            dateView.setText(DateUtil.format(date));
        }
    }

    /**
     * Only the left padding takes the argument. Top padding is MeasureUtil.dp of 12, and right and
     * bottom are zero.
     */
    public void setPaddingLeftRight(int paddingLeftRight) {
        dateView.setPadding(paddingLeftRight, MeasureUtil.dp(getContext(), 12), 0, 0);
    }

    /**
     * Stays null until set. Both click handlers check for null before calling it.
     */
    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * onMenu0Click is fired by the add icon and onMenu1Click by the search icon.
     */
    public interface OnTitleClickListener {

        void onMenu0Click();

        void onMenu1Click();

    }

}
