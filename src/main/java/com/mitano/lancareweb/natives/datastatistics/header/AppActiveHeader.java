/*
 * A LinearLayout that inflates app_active_header into itself when built and holds no data. All
 * constructors chain to the three-argument one, so inflation runs once.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

//appactive头部
public class AppActiveHeader extends LinearLayout {

  private Context mContext;



  public AppActiveHeader(Context context) {
    this(context, null);
  }

  public AppActiveHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AppActiveHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  private void initView() {
    // attachToRoot true makes the layout's children children of this view.
    LayoutInflater.from(mContext).inflate(R.layout.app_active_header, this, true);

  }

}
