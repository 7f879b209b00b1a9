/*
 * Holds a recharge result as five strings with plain accessors. actual_payment, give_pay and
 * arrivemount are kept apart and no sum is computed here, while paydate and state stay unparsed
 * text.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class RechargeResultBean implements Serializable {

    private String actual_payment;
    private String arrivemount;
    private String give_pay;
    private String paydate;
    /**
     * state is free text with no enum or check, so its value is whatever was set.
     */
    private String state;

    public String getActual_payment() {
        return actual_payment;
    }

    public void setActual_payment(String actual_payment) {
        this.actual_payment = actual_payment;
    }

    public String getArrivemount() {
        return arrivemount;
    }

    public void setArrivemount(String arrivemount) {
        this.arrivemount = arrivemount;
    }

    public String getGive_pay() {
        return give_pay;
    }

    public void setGive_pay(String give_pay) {
        this.give_pay = give_pay;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
