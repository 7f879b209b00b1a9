/*
 * Pairs the VoiceBean rows with an int total_ask; each row's own asked count stays a string, so
 * summing the rows needs parsing.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

import java.util.List;

public class VoiceList {
    private int total_ask;
    private List<VoiceBean> list;

    public int getTotal_ask() {
        return total_ask;
    }

    public void setTotal_ask(int total_ask) {
        this.total_ask = total_ask;
    }

    public List<VoiceBean> getList() {
        return list;
    }

    public void setList(List<VoiceBean> list) {
        this.list = list;
    }
}
