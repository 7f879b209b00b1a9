/*
 * Sets a first password or changes the existing one, depending on the boolean extra
 * "isHasPassword" read once in onCreate. That flag decides the title, whether the old-password
 * field shows, whether submit requires and sends an old password, and which success toast appears.
 * submit checks the fields locally, Base64-encodes the passwords and posts them with the user id
 * to UrlManager.UP_DATA_PWD.
 */
package com.mitano.lancareweb.natives.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改/设置密码: 已有密码 ("isHasPassword") 时需输入原密码, 新密码需输入两次且一致
 */
public class ChangePwdActivity extends BaseActivity {

    private EditText edit_old_pwd, edit_new_pwd, edit_confirm_pwd;
    /**
     * Fixed for the life of the screen. It is false when the extra is absent, which means "set"
     * mode.
     */
    private boolean isHasPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_layout);
        isHasPassword = getIntent().getBooleanExtra("isHasPassword", false);
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle(isHasPassword ? "修改密码" : "设置密码");
        TitleLayout.setBackEvent(this);
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_confirm_pwd = (EditText) findViewById(R.id.edit_confirm_pwd);
        // In set mode the field is GONE, so it takes no space and is never checked or sent.
        edit_old_pwd.setVisibility(isHasPassword ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPwd = edit_old_pwd.getText().toString();
        String newPwd = edit_new_pwd.getText().toString();
        String confirmPwd = edit_confirm_pwd.getText().toString();
        // Checks run in screen order and stop at the first failure, so only one toast shows.
        // Nothing is trimmed: a value of only spaces counts as entered, and "abc " does not match
        // "abc".
        if (isHasPassword && TextUtils.isEmpty(oldPwd)) {
            Utils.showTextToast(this, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Utils.showTextToast(this, "请输入新密码");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            Utils.showTextToast(this, "两次输入的新密码不一致");
            return;
        }
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        // In set mode the key is still sent, with an empty value. NO_WRAP keeps the encoded text
        // free of line breaks.
        values.add(new BasicNameValuePair("old_password", isHasPassword ? Base64.encodeToString(oldPwd.getBytes(), Base64.NO_WRAP) : ""));
        values.add(new BasicNameValuePair("password", Base64.encodeToString(newPwd.getBytes(), Base64.NO_WRAP)));
        HttpRequest.getInstance().requestPost(UrlManager.UP_DATA_PWD, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                Utils.showTextToast(ChangePwdActivity.this, isHasPassword ? "密码修改成功" : "密码设置成功");
                // Only the success callback closes the screen; any other outcome is left to
                // OnHttpRequestListenerImpl.
                finish();
            }
        });
    }
}
