/*
 * Builds a horizontal row in code, with a key TextView and a borderless single-line EditText that
 * takes the remaining width. The key and hint come from android:text and android:hint when the row
 * is inflated from XML. setValue, getValue and setEditable act only on the field.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Form row: a key label (android:text) and an input field (hint from android:hint).
 */
public class KeyEditItem extends LinearLayout {
    private final TextView keyView;
    private final EditText editView;

    public KeyEditItem(Context context) {
        this(context, null);
    }

    public KeyEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 15dp of side padding and a 48dp minimum height, converted to pixels.
        int pad = (int) (15 * density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight((int) (48 * density));

        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#333333"));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Keys shorter than 80dp all end at the same x, so fields in stacked rows start in line.
        keyView.setMinWidth((int) (80 * density));
        addView(keyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editView = new EditText(context);
        // Drops the EditText's default background, so no underline is drawn.
        editView.setBackground(null);
        editView.setTextColor(Color.parseColor("#666666"));
        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editView.setSingleLine(true);
        // Zero width with weight 1 gives the field all width the key leaves.
        addView(editView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (attrs != null) {
            // The indexes follow this array: 0 is text, 1 is hint. getText gives null for an
            // attribute that is not set.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            CharSequence key = a.getText(0);
            CharSequence hint = a.getText(1);
            a.recycle();
            editView.setHint(hint);
            keyView.setText(key);
        }
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setValue(String value) {
        editView.setText(value);
        // Puts the cursor after the text. With null, setText leaves the field empty and no
        // selection is set.
        if (value != null) {
            editView.setSelection(editView.getText().length());
        }
    }

    public String getValue() {
        // Trims leading and trailing spaces.
        return editView.getText().toString().trim();
    }

    public EditText getEditView() {
        return editView;
    }

    /**
     * All three are toggled together, so a locked field can neither take focus nor be typed in.
     */
    public void setEditable(boolean editable) {
        editView.setFocusable(editable);
        editView.setFocusableInTouchMode(editable);
        editView.setEnabled(editable);
    }
}
