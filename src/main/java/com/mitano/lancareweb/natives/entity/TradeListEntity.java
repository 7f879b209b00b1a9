/*
 * Groups a list of TradeEntity items with income and pay totals held as strings. Only
 * getIncome_sum maps null to an empty string.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

public class TradeListEntity {
    private String income_sum;
    private String pay_sum;
    private List<TradeEntity> list;

    public String getIncome_sum() {
        return income_sum==null?"":income_sum;
    }

    public void setIncome_sum(String income_sum) {
        this.income_sum = income_sum;
    }

    /**
     * Returns null when unset, unlike getIncome_sum.
     */
    public String getPay_sum() {
        return pay_sum;
    }

    public void setPay_sum(String pay_sum) {
        this.pay_sum = pay_sum;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<TradeEntity> getList() {
        return list;
    }

    public void setList(List<TradeEntity> list) {
        this.list = list;
    }
}
