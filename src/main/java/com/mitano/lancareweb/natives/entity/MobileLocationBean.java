/*
 * The outer class declares no fields or methods, so only its nested Item type carries data. An
 * Item holds an int id plus num and name as text, each with a plain getter and setter.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 手机号归属地列表
 */
public class MobileLocationBean implements Serializable {

    /** 一个归属地：编号、号段名、地区名 */
    public static class Item implements Serializable {
        private int id;
        private String num;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
