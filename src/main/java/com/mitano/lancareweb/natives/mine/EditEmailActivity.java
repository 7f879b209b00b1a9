/*
 * Edits the user's email and whether it is public, starting from the "editEmail" and
 * "editEmailIsOpen" extras. The title's menu button triggers save. save checks the address and
 * posts it with the checkbox state to UrlManager.UP_DATA_EMAIL. On success it hands the new values
 * back to the caller and closes.
 */
package com.mitano.lancareweb.natives.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑邮箱及其是否公开: 保存后以 RESULT_OK 返回 "resultDate"(邮箱)、"isChangeEmailOpen" 和 "changeEmailOpenType"
 */
public class EditEmailActivity extends BaseActivity {

    private EditText edit_email;
    private CheckBox cb_email_open;
    /**
     * The caller's initial public flag, kept so save can report whether the user changed it.
     */
    private boolean emailOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_email_layout);
        TitleLayout title = (TitleLayout) findViewById(R.id.title_layout);
        title.setTitleAndMenu("邮箱", "保存");
        title.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this) {
            @Override
            public void onMenuClick() {
                save();
            }
        });
        edit_email = (EditText) findViewById(R.id.edit_email);
        cb_email_open = (CheckBox) findViewById(R.id.cb_email_open);
        String email = getIntent().getStringExtra("editEmail");
        edit_email.setText(email == null ? "" : email);
        emailOpen = getIntent().getBooleanExtra("editEmailIsOpen", false);
        cb_email_open.setChecked(emailOpen);
    }

    private void save() {
        final String email = edit_email.getText().toString().trim();
        // An empty address passes and is sent as "", so the email can be cleared; only non-empty
        // text must match Patterns.EMAIL_ADDRESS.
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Tool.showToast(this, "请输入正确的邮箱");
            return;
        }
        // Read before the request and held in final locals, so the callback reports exactly what
        // was sent even if the checkbox changes meanwhile.
        final boolean open = cb_email_open.isChecked();
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        values.add(new BasicNameValuePair("email", email));
        values.add(new BasicNameValuePair("is_open", open ? "1" : "0"));
        HttpRequest.getInstance().requestPost(UrlManager.UP_DATA_EMAIL, values, new OnHttpRequestListenerImpl() {
            @Override
            public void onSuccess(String result) {
                // isChangeEmailOpen compares against the initial state. Starting unchecked and
                // saving checked gives true, with changeEmailOpenType true; leaving the box as it
                // was gives false. No result is set unless the post succeeds.
                setResult(RESULT_OK, new Intent().putExtra("resultDate", email)
                        .putExtra("isChangeEmailOpen", open != emailOpen)
                        .putExtra("changeEmailOpenType", open));
                finish();
            }
        });
    }
}
