/*
 * A TextWatcher rewrites the text after every change. It strips all spaces and inserts new ones
 * before the 4th and 8th digit. Because the watcher regroups the whole string, typing or deleting
 * in the middle also moves the spaces.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field that shows the number grouped as "138 1234 5678" while it is typed;
 * getString() gives the digits without the spaces.
 */
public class EditPhoneNumView extends EditText {
    /**
     * Set while the watcher rewrites the text: s.replace fires afterTextChanged again, and this
     * flag makes that nested call return at once.
     */
    private boolean formatting;

    public EditPhoneNumView(Context context) {
        this(context, null);
    }

    public EditPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters leave room for 11 digits plus the two grouping spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                String formatted = format(digits);
                // Rewriting only when the text differs avoids endless replace calls and keeps the
                // cursor when nothing changes.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * "13812345678" becomes "138 1234 5678". Digits after the 11th follow with no further spaces.
     */
    static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** The number without the grouping spaces. */
    public String getString() {
        return getText().toString().replace(" ", "").trim();
    }
}
