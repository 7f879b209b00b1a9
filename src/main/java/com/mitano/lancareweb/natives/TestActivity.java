/*
 * Diagnostic screen built in code: one scrollable text listing the server and IM URLs, app version
 * name and code, login flag, user id with full_name, and stored city_code. Values are read once in
 * onCreate, so the page shows them as they were when it opened.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 测试页：显示当前服务器、版本和登录状态
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("服务器: " + LCWebApplication.MAIN_URL
                + "\nIM: " + UrlManager.WEBSOCKETURL
                + "\n版本: " + Tool.getAppVersionName(this) + " (" + Tool.getAppVersionCode(this) + ")"
                + "\n已登录: " + Constant.IsLogin(this)
                + "\n用户: " + Constant.getUserId(this) + " " + Constant.getValue(this, "full_name")
                + "\n城市: " + Constant.getValue(this, "city_code"));
        // Wrapped in a ScrollView so long URLs stay reachable on small screens.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
