/*
 * A LinearLayout that inflates statistics_search_header into itself and keeps its header_name
 * TextView, so that setHeaderName can change the text later.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

//搜索结果头部
public class StatisticsSearchHeader extends LinearLayout {
    private TextView headerName;

    public StatisticsSearchHeader(Context context) {
        this(context, null);
    }

    public StatisticsSearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot set to true adds the layout's views as children of this header, which is
        // why findViewById on the next line can find header_name.
        LayoutInflater.from(context).inflate(R.layout.statistics_search_header, this, true);
        headerName = (TextView) findViewById(R.id.header_name);
    }

    /** The statistics type the rows below belong to. */
    public void setHeaderName(String name) {
        headerName.setText(name);
    }
}
