package com.zalvevo.www.vcomsinglecall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Full-screen container that the SDK puts the big video surface into (local camera or the
 * stream swapped in).
 */
public class LocalFullScreenCameraPreview extends LinearLayout {

    public LocalFullScreenCameraPreview(Context context) {
        super(context);
    }

    public LocalFullScreenCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
