/*
 * Fragment base that calls lazyLoad only once its view exists and it has been marked visible to
 * the user, whichever happens last. onCreateView and setUserVisibleHint each update a flag and
 * then call isCanLoadData; onDestroyView clears the view flag. lazyLoad runs again every time the
 * fragment becomes visible with a live view, and it never runs unless setUserVisibleHint(true) is
 * called.
 */
package com.mitano.lancareweb.base;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 懒加载基础fragment，视图初始化完成且对用户可见时才加载数据
 */

public abstract class LazyBaseFragment extends Fragment {
    protected View rootView;
    private boolean isInitView = false;
    private boolean isVisible = false;
    private Unbinder unbinder;

    //    子类必须实现三个方法：
    protected abstract void lazyLoad();//初始化数据

    protected abstract void initView();//设置自己的初始化控件

    protected abstract int setContentView();//设置布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this,rootView);
        // This class has no @Subscribe method, so register throws unless the subclass declares
        // one.
        EventBus.getDefault().register(this);
        initView();
        isInitView = true;
        isCanLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    /**
     * For example, a hint of true that arrives before onCreateView is remembered, and loading
     * happens at the end of onCreateView.
     */
    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isInitView = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 文字颜色改变
     *
     * @param txt
     * @param key
     * @param textView
     */
    protected void setKeyColor(String txt, String key, TextView textView, int color) {
        // Only the first occurrence is styled: for "total 15" with key "15", the span covers 6 to
        // 8. If key is absent, the span is 0 to 0 and changes nothing. color is passed as a
        // TextAppearanceSpan style resource.
        SpannableString spanString = new SpannableString(txt);
        int i = 0;
        int j = 0;
        if (txt.contains(key)) {
            i = txt.indexOf(key);
            j = i + key.length();
        }
        spanString.setSpan(new TextAppearanceSpan(getActivity(), color), i, j,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanString);
    }
}
