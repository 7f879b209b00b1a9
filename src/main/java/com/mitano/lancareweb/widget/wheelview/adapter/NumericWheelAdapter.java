/*
 * Maps index i to minValue + i, so the range 1 to 12 gives twelve items, with index 0 showing 1.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items minValue..maxValue, written with the format (e.g. "%02d") and followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With format "%02d" the value 5 reads "05", and a label "h" makes it "05h"; String.format
        // here uses the default locale.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }
}
