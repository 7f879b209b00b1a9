/*
 * Adds a toolbar to the base activity frame. onCreate builds a Toolbar with a top_blue background,
 * installs it through setToolbar, and routes its back button through onBackBtnClick, which closes
 * the keyboard before going back.
 */
package com.mitano.lancareweb.base;

import android.os.Bundle;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 封装一些通用方法，包含头部
 */

public abstract class BaseTitleActivity extends BaseInitActivity {
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar = new Toolbar(this);
        mToolbar.setBackgroundResource(R.color.top_blue);
        setToolbar(mToolbar);
        // Set after setToolbar, so this handler, not setToolbar's plain onBackPressed one, is the
        // last one given to the button.
        mToolbar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackBtnClick(view);
            }
        });
    }

    protected void onBackBtnClick(View view) {
        Tool.closeKeybord(mRootLayout,this);
        onBackPressed();
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }


    @Override
    public void setTitle(CharSequence title) {
        // mToolbar exists only after onCreate, so an earlier setTitle call throws
        // NullPointerException.
        mToolbar.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        mToolbar.setTitle(getString(titleId));
    }

    public Toolbar getBar() {
        return mToolbar;
    }


    protected void hideTitle() {
        mToolbar.setVisibility(View.GONE);
    }
}
