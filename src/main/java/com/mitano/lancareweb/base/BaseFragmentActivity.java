/*
 * Base activity that gives subclasses an empty initView hook and a layout-bindable back handler
 * that finishes the screen.
 */
package com.mitano.lancareweb.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 带 Fragment 的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** 子类取控件的地方 */
    protected void initView() {
    }

    /** 布局里返回按钮的 onClick */
    public void back(View view) {
        finish();
    }
}
