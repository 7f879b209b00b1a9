/*
 * The same letter index bar under another name, with no behaviour of its own.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 会话列表旁的字母索引条
 */
public class MyLetterListView extends MyFristCharListView {

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
