/*
 * Groups two statistics lists from one response: qianyue holds SignBean rows and menzhen holds
 * OutPatientBean rows, alongside two int totals, totalqy and totalmz. The rows keep their counts
 * as strings while the totals are ints, so comparing a row with a total needs parsing first.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class StatisticsDataBean {
    private int totalqy;
    private int totalmz;
    private List<SignBean> qianyue;
    private List<OutPatientBean> menzhen;

    public int getTotalqy() {
        return totalqy;
    }

    public void setTotalqy(int totalqy) {
        this.totalqy = totalqy;
    }

    public int getTotalmz() {
        return totalmz;
    }

    public void setTotalmz(int totalmz) {
        this.totalmz = totalmz;
    }

    public List<SignBean> getQianyue() {
        return qianyue;
    }

    public void setQianyue(List<SignBean> qianyue) {
        this.qianyue = qianyue;
    }

    public List<OutPatientBean> getMenzhen() {
        return menzhen;
    }

    public void setMenzhen(List<OutPatientBean> menzhen) {
        this.menzhen = menzhen;
    }
}
