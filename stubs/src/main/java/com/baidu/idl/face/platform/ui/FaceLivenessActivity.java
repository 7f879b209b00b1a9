// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): a plain stand-in with no camera or
// liveness engine; it closes at once with RESULT_CANCELED, so no face image ("path") is handed back.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

public class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
