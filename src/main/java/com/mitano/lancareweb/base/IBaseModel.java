/*
 * Generic result callback: typed data on success, message strings otherwise.
 */
package com.mitano.lancareweb.base;

/**
 * 数据层回调：成功、业务失败（服务器提示）、网络错误
 */
public interface IBaseModel<T> {

    void onSuccess(T data);

    /**
     * Implementers must use the spelling onFaile exactly to override it.
     */
    void onFaile(String msg);

    void onError(String msg);
}
