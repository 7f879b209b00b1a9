/*
 * Groups nowtimes as an int, the list of PriceBean entries (name and image), move_goods as
 * PricePeopleBean text pairs and act_rule as a list of strings. The lists are returned by
 * reference and are null until they are set.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class LuckDrawBean {
    private int nowtimes;
    private List<PriceBean> list;
    private List<PricePeopleBean> move_goods;
    private List<String> act_rule;

    public int getNowtimes() {
        return nowtimes;
    }

    public void setNowtimes(int nowtimes) {
        this.nowtimes = nowtimes;
    }

    public List<PriceBean> getList() {
        return list;
    }

    public void setList(List<PriceBean> list) {
        this.list = list;
    }

    public List<PricePeopleBean> getMove_goods() {
        return move_goods;
    }

    public void setMove_goods(List<PricePeopleBean> move_goods) {
        this.move_goods = move_goods;
    }

    public List<String> getAct_rule() {
        return act_rule;
    }

    public void setAct_rule(List<String> act_rule) {
        this.act_rule = act_rule;
    }
}
