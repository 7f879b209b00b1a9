package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows (for use inside a ScrollView): it measures at full height.
 */
public class MineListView extends ListView {

    public MineListView(Context context) {
        super(context);
    }

    public MineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
