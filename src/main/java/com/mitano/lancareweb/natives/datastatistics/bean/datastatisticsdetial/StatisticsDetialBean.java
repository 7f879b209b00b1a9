/*
 * Groups detail results under three fields, mz, fw and lkwhyd, each a TypeBean that pairs a name
 * with a list of StatisticsFunDetialBean name and count rows. Any of the three may be null if it
 * was never set, and so may a TypeBean's list.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial;

import java.util.List;

public class StatisticsDetialBean {
    private TypeBean mz;
    private TypeBean fw;
    private TypeBean lkwhyd;

    public TypeBean getMz() {
        return mz;
    }

    public void setMz(TypeBean mz) {
        this.mz = mz;
    }

    public TypeBean getFw() {
        return fw;
    }

    public void setFw(TypeBean fw) {
        this.fw = fw;
    }

    public TypeBean getLkwhyd() {
        return lkwhyd;
    }

    public void setLkwhyd(TypeBean lkwhyd) {
        this.lkwhyd = lkwhyd;
    }

    public static class TypeBean {
        private String name;
        private List<StatisticsFunDetialBean> lists;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<StatisticsFunDetialBean> getLists() {
            return lists;
        }

        public void setLists(List<StatisticsFunDetialBean> lists) {
            this.lists = lists;
        }
    }
}
