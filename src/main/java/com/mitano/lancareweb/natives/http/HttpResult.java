/*
 * Generic Serializable envelope for an API response; data has type T, so the envelope serializes
 * only if the T value does.
 */
package com.mitano.lancareweb.natives.http;

import java.io.Serializable;

/**
 * 接口统一返回：res 为 1 表示成功，msg 为提示，data 为数据
 */
public class HttpResult<T> implements Serializable {

    /**
     * An unset res is 0, which is not the success value 1.
     */
    private int res;
    private String msg;
    private T data;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
