/*
 * Sets a TextView's text with every non-overlapping occurrence of one keyword drawn in a colour
 * resource.
 */
package com.mitano.lancareweb.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字中的关键字换颜色
 */
public class TextColorUtils {

    /** text 中每处 key 用 colorRes 颜色显示 */
    public static void setTextMultiColor(TextView textView, String text, String key, int colorRes) {
        if (text == null) {
            // A null text clears the view instead of throwing.
            textView.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A null or empty key sets the text without any span.
        if (!TextUtils.isEmpty(key)) {
            int color = textView.getResources().getColor(colorRes);
            int index = text.indexOf(key);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the match, so "aaa" with key "aa" colours only the
                // first two characters.
                index = text.indexOf(key, index + key.length());
            }
        }
        textView.setText(builder);
    }
}
