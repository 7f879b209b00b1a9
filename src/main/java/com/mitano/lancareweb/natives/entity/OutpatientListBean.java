/*
 * Describes one list with its amounts, status, item lines and score usage. It holds data only, and
 * no method derives one field from another, so amount and amountStr, or status and statustr, can
 * disagree if they are set separately.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;

public class OutpatientListBean implements Serializable {

    /**
     * amount is a float, so a value such as 0.1 is stored only approximately. amountStr is kept
     * apart and is not refreshed when amount changes.
     */
    private float amount;
    private String amountStr;
    private String insertdateStr;
    /**
     * The item list is stored and returned by reference. It stays null until setItem_list is
     * called, so iterate it only after a null check.
     */
    private List<OutpatientItemBean> item_list;
    /**
     * listcount is a string, not an int, and it is not computed from the size of item_list.
     */
    private String listcount;
    private String nowxalert;
    private String orderno;
    private String scoreAmount;
    /**
     * scoreCount is an int, while useScoreCount and scoreAmount are strings, so combining them
     * needs parsing.
     */
    private int scoreCount;
    private int status;
    private String statustr;
    private String useScoreCount;
    private boolean paid;
    /**
     * userScore and useScore are two separate booleans with their own accessors; writing one never
     * changes the other.
     */
    private boolean userScore;
    private boolean useScore;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public String getInsertdateStr() {
        return insertdateStr;
    }

    public void setInsertdateStr(String insertdateStr) {
        this.insertdateStr = insertdateStr;
    }

    public List<OutpatientItemBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<OutpatientItemBean> item_list) {
        this.item_list = item_list;
    }

    public String getListcount() {
        return listcount;
    }

    public void setListcount(String listcount) {
        this.listcount = listcount;
    }

    public String getNowxalert() {
        return nowxalert;
    }

    public void setNowxalert(String nowxalert) {
        this.nowxalert = nowxalert;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getScoreAmount() {
        return scoreAmount;
    }

    public void setScoreAmount(String scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatustr() {
        return statustr;
    }

    public void setStatustr(String statustr) {
        this.statustr = statustr;
    }

    public String getUseScoreCount() {
        return useScoreCount;
    }

    public void setUseScoreCount(String useScoreCount) {
        this.useScoreCount = useScoreCount;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isUserScore() {
        return userScore;
    }

    public void setUserScore(boolean userScore) {
        this.userScore = userScore;
    }

    /**
     * Unlike isPaid and isUserScore, this boolean getter uses the get prefix.
     */
    public boolean getUseScore() {
        return useScore;
    }

    public void setUseScore(boolean useScore) {
        this.useScore = useScore;
    }
}
