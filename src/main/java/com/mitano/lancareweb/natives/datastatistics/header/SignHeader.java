/*
 * A LinearLayout that inflates statistics_sign_header into itself when built and holds no data.
 * All constructors chain to the three-argument one, so inflation runs once.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

//sign头部
public class SignHeader extends LinearLayout {

  private Context mContext;



  public SignHeader(Context context) {
    this(context, null);
  }

  public SignHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SignHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  private void initView() {
    // attachToRoot true makes the layout's children children of this view.
    LayoutInflater.from(mContext).inflate(R.layout.statistics_sign_header, this, true);

  }

}
