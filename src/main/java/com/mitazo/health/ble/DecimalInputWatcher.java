/*
 * Limits how many digits may follow the decimal point in an edited text and installs a filter that
 * accepts only unsigned decimal input.
 */
package com.mitazo.health.ble;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;

/**
 * 输入保留1位小数
 */
public class DecimalInputWatcher implements TextWatcher {
    private InputFilter[] filters = new InputFilter[]{DigitsKeyListener.getInstance(false, true)};
    /**
     * The cut starts decimalPlaces characters after the point, counting the point itself, so
     * decimalPlaces - 1 fraction digits remain; with 3, two stay.
     */
    private int decimalPlaces = 2;
    private static DecimalInputWatcher defaultInstance = new DecimalInputWatcher();

    public DecimalInputWatcher() {
        decimalPlaces = 2;
    }

    public DecimalInputWatcher(int decimalPlaces) {

        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters set on the Editable apply to later edits, not to text already present.
        s.setFilters(filters);
        int valueLength = s.length();
        // Characters are removed from decimalPlaces positions after the '.' to the end.
        // With 2, "1.23" becomes "1.2", so at most one digit stays after the point.
        if (valueLength > decimalPlaces) {
            int lastIndex = valueLength - 1;
            // .所在位置
            int dotPosition = s.toString().indexOf('.');
            // Example with 2: "12.345" has lastIndex 5 and dot 2, and 5 - 2 = 3 ≥ 2, so deleting
            // from index 4 leaves "12.3". Text without '.' is never trimmed.
            if (dotPosition >= 0 && lastIndex - dotPosition >= decimalPlaces) {
                s.delete(dotPosition + decimalPlaces, valueLength);
            }
        }
    }
}
