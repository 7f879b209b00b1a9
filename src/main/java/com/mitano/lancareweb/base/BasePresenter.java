/*
 * Holds a presenter's page through a WeakReference, so the presenter does not keep the page alive.
 * attachView replaces any earlier page, and getView returns null after detachView or once the page
 * is collected.
 */
package com.mitano.lancareweb.base;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：持有页面的弱引用
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** 页面仍然关联着（可以回调页面） */
    public boolean isDetachView() {
        // True only while a page is attached and not yet collected; false before attachView and
        // after detachView.
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
