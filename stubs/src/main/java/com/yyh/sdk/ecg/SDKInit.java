// Stand-in for the yyh ECG SDK (not served): SDK initialisation, keeps the application context.
package com.yyh.sdk.ecg;

import android.content.Context;

public enum SDKInit {
    INSTANCE;

    public Context context;

    public void init(Context context) {
        this.context = context;
    }
}
