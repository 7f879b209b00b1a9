package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Hold-to-record button of the reply screen: records like AudioRecordButtonC, with a reply label.
 */
public class AudioRecordButtonT extends AudioRecordButtonC {

    public AudioRecordButtonT(Context context) {
        super(context);
    }

    public AudioRecordButtonT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String idleText() {
        return "按住 录音回复";
    }
}
