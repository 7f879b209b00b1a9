/*
 * Contract for a screen that shows loading, errors and data of type T.
 */
package com.mitano.lancareweb.base;

/**
 * 整个项目模块可共用
 */

public interface IBaseView<T> {
    void showLoading();
    void hideLoading();
    void showErrorMsg(String msg);
    void showData(T t);
}
