package com.mitano.lancareweb.natives.login;

import com.mitano.lancareweb.natives.BaseActivity;

/**
 * 启动页、登录/验证码页和"我的"页面共同的父类; 页面公共行为来自 BaseActivity
 */
public class GetIMEIBaseActivity extends BaseActivity {
}
