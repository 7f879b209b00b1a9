/*
 * Shows and removes a full-size error view over the content of a given FrameLayout and forwards
 * clicks on it to a callback. The error view is inflated on the first show and reused afterwards,
 * so the Context passed to showNetException is used only for that first inflate.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mitano.lancareweb.R;

/**
 *  异常显示处理，用于显示网络异常的View
 */

public class ExceptionViewWorker {

    private FrameLayout rootFrameLayout;//主要布局容器
    private View exceptionView;//网络异常布局
    private ExceptionCallBack exceptionCallBack;//回调接口

    /**
     * 构造方法，保存布局容器和点击回调
     */
    public ExceptionViewWorker(FrameLayout rootFrameLayout, ExceptionCallBack exceptionCallBack) {
        this.rootFrameLayout = rootFrameLayout;
        this.exceptionCallBack = exceptionCallBack;
    }

    /**
     * 显示网络异常界面（net_exception_layout）
     */
    public void showNetException(Context context) {
        if (rootFrameLayout != null) {
            if (exceptionView == null) {
                // Inflated without a parent, so the XML root's layout params are dropped; explicit
                // MATCH_PARENT params are supplied when the view is added.
                exceptionView = LayoutInflater.from(context).inflate(R.layout.net_exception_layout,
                        null);
            }
            //清空，把上次的view移除
            rootFrameLayout.removeView(exceptionView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootFrameLayout.addView(exceptionView, params);
            // Draws the error view above the content children already in the frame.
            exceptionView.bringToFront();
            exceptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exceptionCallBack != null) {
                        exceptionCallBack.onExceptionCallBack();
                    }
                }
            });
        }
    }

    public void hidenExceptionView() {
        if (rootFrameLayout != null) {
            rootFrameLayout.removeView(exceptionView);
        }
    }

    public interface ExceptionCallBack {
        void onExceptionCallBack();
    }


}
