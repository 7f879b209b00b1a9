/*
 * A LinearLayout that inflates voice_header into itself. VoiceFragment adds it as the list header;
 * all constructors chain so inflation runs once.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;

//语音电话头部
public class VoiceHeader extends LinearLayout {


  private Context mContext;

  public VoiceHeader(Context context) {

    this(context, null);
  }

  public VoiceHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VoiceHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  private void initView() {
    // attachToRoot true makes the layout's children children of this view.
    LayoutInflater.from(mContext).inflate(R.layout.voice_header, this, true);
  }

}
