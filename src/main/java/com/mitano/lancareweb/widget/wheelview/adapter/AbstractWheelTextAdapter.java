/*
 * Turns each index into a new centred one-line TextView styled with the adapter's colour and size,
 * so subclasses only supply getItemText and getItemsCount.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Wheel adapter whose items are centred TextViews showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    protected Context context;
    private int textColor = 0xFF585858;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    /** A colour, or the id of a colour resource. */
    public void setTextColor(int textColor) {
        // A value whose top byte is 0x7f is taken as a resource id and resolved through the
        // context; any other value is used as the colour itself.
        if ((textColor >>> 24) == 0x7f) {
            textColor = ContextCompat.getColor(context, textColor);
        }
        this.textColor = textColor;
        // Only views built after this call pick up the new value, which is why a data change is
        // announced.
        notifyDataChangedEvent();
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, which WheelView skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        // This puts 8 dp above and below the text, 24 pixels at density 3; with one text line it
        // sets the row height that WheelView measures.
        view.setPadding(0, pad, 0, pad);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }
}
