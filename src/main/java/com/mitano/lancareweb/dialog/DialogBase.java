/*
 * Base for custom dialogs tied to an Activity. The constructor drops the title bar. onCreate then
 * sets the subclass layout, makes the window transparent, full width and content height, applies
 * the optional animation, and finally calls initView once the content exists.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹框基类：子类给出布局、进场动画并在 initView 中取控件
 */
public abstract class DialogBase extends Dialog {

    protected Activity mActivity;

    public DialogBase(Activity activity) {
        super(activity);
        mActivity = activity;
        // Window features must be requested before any content is set, which is why this runs here
        // rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 窗口动画样式，0 为无 */
    abstract int getAnimStyle();

    abstract int getLayoutRes();

    abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (getAnimStyle() != 0) {
                window.setWindowAnimations(getAnimStyle());
            }
        }
        // Runs last so that subclasses can find views in the layout set above.
        initView();
    }

    /** 页面销毁时关闭弹框 */
    public void onDestory() {
        if (isShowing()) {
            dismiss();
        }
    }
}
