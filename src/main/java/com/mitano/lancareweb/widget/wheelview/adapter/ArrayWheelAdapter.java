/*
 * Shows each element of the given array as one wheel item, in array order, with the array length
 * as the item count.
 */
package com.mitano.lancareweb.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items taken from an array (toString of each element).
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // CharSequence elements are kept as they are, and any other element, null included, goes
        // through String.valueOf.
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
