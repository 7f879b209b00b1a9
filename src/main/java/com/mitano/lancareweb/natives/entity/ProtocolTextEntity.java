/*
 * Groups thirteen ShowItem fields, each pairing an int ishow with a showname text. The outer
 * fields have getters and setters, but ShowItem has only getters and no constructor that takes
 * values. Outside this file, a ShowItem's fields therefore keep their defaults unless reflection
 * fills them.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class ProtocolTextEntity implements Serializable {

    /** 协议中的一项：ishow 为 1 时显示，showname 为显示的文字 */
    public static class ShowItem implements Serializable {
        /**
         * ishow defaults to 0, so an item whose value was never filled counts as hidden under the
         * rule that 1 means shown.
         */
        private int ishow;
        private String showname;

        public int getIshow() {
            return ishow;
        }

        /**
         * showname may be null even when ishow is 1; nothing here ties the two together.
         */
        public String getShowname() {
            return showname;
        }
    }


    /**
     * Any of these fields may be null when not set, so check the ShowItem itself before calling
     * getIshow or getShowname.
     */
    private ShowItem agreementtitle;
    /**
     * ask1 to ask6 are independent fields rather than an array, so adding a seventh means adding a
     * new field with its own getter and setter.
     */
    private ShowItem ask1;
    private ShowItem ask2;
    private ShowItem ask3;
    private ShowItem ask4;
    private ShowItem ask5;
    private ShowItem ask6;
    private ShowItem duration;
    private ShowItem firstname;
    private ShowItem secondaddr;
    private ShowItem secondcard;
    private ShowItem secondname;
    private ShowItem secondtel;

    public ShowItem getAgreementtitle() {
        return agreementtitle;
    }

    public void setAgreementtitle(ShowItem agreementtitle) {
        this.agreementtitle = agreementtitle;
    }

    public ShowItem getAsk1() {
        return ask1;
    }

    public void setAsk1(ShowItem ask1) {
        this.ask1 = ask1;
    }

    public ShowItem getAsk2() {
        return ask2;
    }

    public void setAsk2(ShowItem ask2) {
        this.ask2 = ask2;
    }

    public ShowItem getAsk3() {
        return ask3;
    }

    public void setAsk3(ShowItem ask3) {
        this.ask3 = ask3;
    }

    public ShowItem getAsk4() {
        return ask4;
    }

    public void setAsk4(ShowItem ask4) {
        this.ask4 = ask4;
    }

    public ShowItem getAsk5() {
        return ask5;
    }

    public void setAsk5(ShowItem ask5) {
        this.ask5 = ask5;
    }

    public ShowItem getAsk6() {
        return ask6;
    }

    public void setAsk6(ShowItem ask6) {
        this.ask6 = ask6;
    }

    public ShowItem getDuration() {
        return duration;
    }

    public void setDuration(ShowItem duration) {
        this.duration = duration;
    }

    public ShowItem getFirstname() {
        return firstname;
    }

    public void setFirstname(ShowItem firstname) {
        this.firstname = firstname;
    }

    public ShowItem getSecondaddr() {
        return secondaddr;
    }

    public void setSecondaddr(ShowItem secondaddr) {
        this.secondaddr = secondaddr;
    }

    public ShowItem getSecondcard() {
        return secondcard;
    }

    public void setSecondcard(ShowItem secondcard) {
        this.secondcard = secondcard;
    }

    public ShowItem getSecondname() {
        return secondname;
    }

    public void setSecondname(ShowItem secondname) {
        this.secondname = secondname;
    }

    public ShowItem getSecondtel() {
        return secondtel;
    }

    public void setSecondtel(ShowItem secondtel) {
        this.secondtel = secondtel;
    }
}
