package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Pairs an int real_name with a nested User record; the accessors do no checks, so unset values
 * read as 0 or null.
 */
public class AliasEntity implements Serializable {

    private int real_name;
    private User userinfo;

    public int getReal_name() {
        return real_name;
    }

    public void setReal_name(int real_name) {
        this.real_name = real_name;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}
