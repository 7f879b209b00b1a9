/*
 * Holds the login reply as plain fields with paired getters and setters. The user details sit in a
 * nested HashMap subclass, and its two helpers only forward to get and containsKey.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登录接口返回：code 为结果码，info 为用户信息（键值都是文本），SESSIONID 为会话 id
 */
public class LoginUserBean implements Serializable {

    private String code;
    private String msg;
    private String uid;
    private String SESSIONID;
    /**
     * Stays null until setInfo is called, so check it before calling getString or has.
     */
    private LoginStringMap info;

    /** 用户信息，值都按文本保存 */
    public static class LoginStringMap extends HashMap<String, String> {

        /**
         * Returns null both when the key is absent and when it maps to null; use has to tell the
         * two cases apart.
         */
        public String getString(String key) {
            return get(key);
        }

        public boolean has(String key) {
            return containsKey(key);
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public LoginStringMap getInfo() {
        return info;
    }

    public void setInfo(LoginStringMap info) {
        this.info = info;
    }
}
