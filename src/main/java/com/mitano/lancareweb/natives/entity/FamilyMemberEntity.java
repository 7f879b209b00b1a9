/*
 * Holds one member record: user_id and user_name strings plus power and space_id ints, with plain
 * accessors.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class FamilyMemberEntity implements Serializable {

    /**
     * power and space_id are ints, so both read 0 until set, and a 0 cannot be told apart from an
     * unset value.
     */
    private int power;
    private int space_id;
    private String user_id;
    private String user_name;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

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
