/*
 * A key/value row widget built from the item_key_value layout, which it inflates into itself: a
 * key label, a value label, a trailing image and two alternative bottom separators (solid and
 * dashed). The three-argument constructor reads its initial state from XML attributes. The public
 * methods then change the text, colour and visibility of the same child views directly. The widget
 * keeps no state of its own beyond these child references, so the last call always wins.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class KeyValueItem extends FrameLayout {

    private TextView keyView;
    private TextView valueView;
    private ImageView arrowView;
    private View bottomLine;
    private View view;
    private View item_bottom_dash_line;

    public KeyValueItem(Context context) {
        this(context, null);
    }

    public KeyValueItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's children part of this FrameLayout,
        // so the returned view is this widget itself and the lookups below search its new
        // children.
        view = LayoutInflater.from(context).inflate(R.layout.item_key_value, this, true);
        keyView = view.findViewById(R.id.item_key);
        valueView = view.findViewById(R.id.item_value);
        arrowView = view.findViewById(R.id.item_arrow);
        bottomLine = view.findViewById(R.id.item_bottom_line);
        item_bottom_dash_line = view.findViewById(R.id.item_bottom_dash_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyValueItem);
        // Attributes are read by raw index, so each index must match that attribute's position in
        // the KeyValueItem styleable array.
        String key = typedArray.getString(0);
        // Text sizes are plain integers, and setTextSize(float) interprets them as sp, so the
        // default 13 gives 13sp.
        int keyTextSize = typedArray.getInt(2, 13);

        String value = typedArray.getString(7);
        int valueTextSize = typedArray.getInt(10, 13);

        // These fallback colours apply only when the attribute is absent from the XML.
        int keyTextColor = typedArray.getColor(1, Color.parseColor("#333333"));
        int valueTextColor = typedArray.getColor(8, Color.parseColor("#666666"));

        boolean showArrow = typedArray.getBoolean(4, false);
        boolean showBottomLine = typedArray.getBoolean(6, true);
        boolean showDashLine = typedArray.getBoolean(5, false);
        // A null drawable leaves the image defined in the layout in place, as the null check below
        // shows.
        Drawable arrowDrawable = typedArray.getDrawable(3);
        Drawable leftDrawable = typedArray.getDrawable(9);
        typedArray.recycle();


        if (arrowDrawable != null) {
            arrowView.setImageDrawable(arrowDrawable);
        }

        if (leftDrawable != null) {
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // bounds are set here to the drawable's intrinsic size.
            leftDrawable.setBounds(0,0,leftDrawable.getIntrinsicWidth(),leftDrawable.getIntrinsicHeight());
            valueView.setCompoundDrawables(leftDrawable,null,null,null);
        }

        keyView.setText(key);
        keyView.setTextSize(keyTextSize);
        keyView.setTextColor(keyTextColor);
        valueView.setText(value);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(valueTextColor);

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // The dashed line takes priority: with showBottomLine true and showDashLine true, the
        // solid line is GONE and only the dashed line shows.
        bottomLine.setVisibility(showBottomLine && !showDashLine ? VISIBLE : GONE);
        item_bottom_dash_line.setVisibility(showDashLine ? VISIBLE : GONE);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public TextView getValueTextView() {
        return valueView;
    }

    /**
     * A null or empty value shows the hint string from hintRes in hint_color; any other value
     * shows in input_text_color.
     */
    public void setValueAndDefaultColor(String value, int hintRes) {
        if (TextUtils.isEmpty(value)) {
            valueView.setText(getResources().getString(hintRes));
            valueView.setTextColor(getResources().getColor(R.color.hint_color));
        } else {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.input_text_color));
        }
    }

    public void setValueAndDefaultColor(String value) {
        valueView.setText(value);
        valueView.setTextColor(getResources().getColor(R.color.input_text_color));
    }

    /**
     * Takes a colour resource id and resolves it, unlike setKeyColor, which takes a ready colour
     * int.
     */
    public void setValueColor(int color) {
        valueView.setTextColor(getResources().getColor(color));
    }

    /**
     * Returns the trimmed displayed text, so after setValueAndDefaultColor has shown a hint, this
     * returns the hint text.
     */
    public String getValue() {
        return valueView.getText().toString().trim();
    }

    /**
     * This overload always hides the arrow, even if XML turned it on.
     */
    public void setKeyAndValue(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
        arrowView.setVisibility(GONE);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setKeyColor(int color) {
        keyView.setTextColor(color);
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setKeyAndValue(String key, String value, boolean showArrow) {
        keyView.setText(key);
        valueView.setText(value);
        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Passing false shows the solid line whatever showBottomLine was set to in XML.
     */
    public void setShowDashLine(boolean showDashLine) {
        bottomLine.setVisibility(showDashLine ? GONE : VISIBLE);
        item_bottom_dash_line.setVisibility(showDashLine ? VISIBLE : GONE);
    }

    /**
     * Changes only the solid line; the dashed line keeps its current visibility, so both lines can
     * end up visible.
     */
    public void setKeyAndValue(String key, String value, boolean showArrow, boolean showBottomLine) {
        keyView.setText(key);
        valueView.setText(value);
        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }

    public void setRightImgVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
