/*
 * Holds cookie strings and a session value in one shared instance, so requests made anywhere can
 * read and replace them. All three start as empty strings rather than null, and each setter simply
 * overwrites the previous value.
 */
package com.mitano.lancareweb.natives.util;

/**
 * 保存最近一次请求返回的 cookie 和会话 id（登录时一并存入本地）
 */
public class SingleUtil {

    private static SingleUtil instance;
    private String cookie = "";
    private String allCookie = "";
    private String sessionValue = "";

    private SingleUtil() {
    }

    public static synchronized SingleUtil getInstance() {
        if (instance == null) {
            instance = new SingleUtil();
        }
        return instance;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getAllCookie() {
        return allCookie;
    }

    public void setAllCookie(String allCookie) {
        this.allCookie = allCookie;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue;
    }
}
