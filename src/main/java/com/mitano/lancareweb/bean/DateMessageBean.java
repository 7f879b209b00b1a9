/*
 * Reply wrapping one RunningDataBean with an int res; data stays null until set.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class DateMessageBean implements Serializable {

    private RunningDataBean data;
    private int res;

    public RunningDataBean getData() {
        return data;
    }

    public void setData(RunningDataBean data) {
        this.data = data;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
