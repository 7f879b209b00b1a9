/*
 * start passes the title as an intent extra, and onCreate shows it in a dialog-style window
 * without a title bar; tapping the close button or touching outside the window finishes the
 * activity.
 */
package com.mitano.lancareweb.natives.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 浮层提示页: 以对话框形式显示标题和说明 (如收不到短信验证码时的登录问题说明), 点击关闭按钮或外部关闭
 */
public class FloatingActivity extends Activity {

    private static final String TITLE = "title";

    public static void start(Activity activity, String title) {
        activity.startActivity(new Intent(activity, FloatingActivity.class).putExtra(TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floating_layout);
        setFinishOnTouchOutside(true);
        ((TextView) findViewById(R.id.txt_floating_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.btn_floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
