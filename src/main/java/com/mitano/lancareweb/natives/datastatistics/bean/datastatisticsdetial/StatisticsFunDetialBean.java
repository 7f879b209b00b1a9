/*
 * Holds one name and count pair, both as strings; SignSearchAdapter shows these in its two
 * columns.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

public class StatisticsFunDetialBean {
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
