/*
 * Serializable pair of a user_id and a user_name, both strings with plain accessors and no checks
 * on either value.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TransferInfoEntity implements Serializable {

    private String user_id;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
