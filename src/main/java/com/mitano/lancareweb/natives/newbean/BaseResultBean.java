/*
 * Holds the two fields that results share, both as strings, with getters and setters; subclasses
 * such as ArchivesGroupResult add their own payload.
 */
package com.mitano.lancareweb.natives.newbean;

import java.io.Serializable;

// 接口返回的公共部分, res 为 "1" 表示成功
public class BaseResultBean implements Serializable {
    private String res;
    private String msg;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
