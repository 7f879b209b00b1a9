// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): its set-up. There is no engine or licence
// to load here; set-up reports success, and the liveness screen (ui.FaceLivenessActivity) then cancels.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initSuccess();
    }
}
