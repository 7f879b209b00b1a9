// Stand-in for the UnionPay plugin (com.unionpay): closes at once with the "pay_result" extra (unpaid:
// "cancel", unless a test set another).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.takeResult()));
        finish();
    }
}
