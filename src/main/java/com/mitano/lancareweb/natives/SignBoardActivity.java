/*
 * Collects a handwritten signature on a SignBoardView, has the view save it to a path chosen by
 * role, and closes with a result code for the caller. onCreate reads role, address and
 * functionName from the launching intent. saveSign uses them to pick the save path and result
 * code, and to decide what the result intent carries. Nothing is returned unless the view reports
 * a touch and the save succeeds.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.SignBoardView;
import com.mitano.lancareweb.natives.util.Tool;

import java.io.File;
import java.io.IOException;

public class SignBoardActivity extends BaseActivity {

    SignBoardView sign_view;
    // 如果从句柄进入，那么从句柄过来的信息
    private String requestUrl;
    private String functionName;
    int role = 0;// 1 医生的签名

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_board_layout);
        sign_view = (SignBoardView) findViewById(R.id.sign_view);
        // The launching intent must carry extras. A missing role reads as 0 and so takes the user
        // path; missing strings read as null.
        role = getIntent().getExtras().getInt("role");
        requestUrl = getIntent().getExtras().getString("address");
        functionName = getIntent().getExtras().getString("functionName");

    }

    public void saveSign(View v) {

        // 检查是否有签名
        if (sign_view.getTouched()) {
            int result = 101;
            try {
                File outDir = new File(
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator
                                + "zalvevo" + File.separator);
                // Makes sure the zalvevo folder under external storage exists before the save.
                // mkdir creates only that last level.
                if (!outDir.exists()) {
                    outDir.mkdir();
                }
                String saveUrl = "";
                // Role 1 gives result code 102 and the doctor path. Any other role, including the
                // default 0, gives 101 and the user path, so the earlier 101 is always
                // overwritten.
                if (role == 1) {// 医生的签名
                    saveUrl = LCWebApplication.doctor_sign_url;
                    result = 102;
                } else {
                    saveUrl = LCWebApplication.user_sign_url;
                    result = 101;
                }
                // Written to the path held on LCWebApplication. On an IOException no result is
                // set and the screen stays open.
                sign_view.save(saveUrl, false, 10);
            } catch (IOException e) {

                e.printStackTrace();
                Tool.showToast(this, "签名保存失败!");
                return;
            }
            // 如果是从句柄过来的话，这里要特殊处理下
            if(!TextUtils.isEmpty(requestUrl)&&!TextUtils.isEmpty(functionName)){
                Intent intent = new Intent();
                intent.putExtra("address", requestUrl);
                intent.putExtra("functionName", functionName);
                this.setResult(result, intent);
            }else
                this.setResult(result);
            this.finish();
        } else {
            Tool.showToast(this, "请签名!");
        }

    }

    public void cleanSign(View v) {

        sign_view.clear();
    }

}
