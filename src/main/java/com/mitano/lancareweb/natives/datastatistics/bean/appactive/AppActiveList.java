/*
 * Pairs a list of AppActiveBean rows with an overall total_visit held as an int, while each row
 * keeps its own counts as strings.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.appactive;

import java.util.List;

public class AppActiveList {
    private int total_visit;
    private List<AppActiveBean> list;

    public int getTotal_visit() {
        return total_visit;
    }

    public void setTotal_visit(int total_visit) {
        this.total_visit = total_visit;
    }

    public List<AppActiveBean> getList() {
        return list;
    }

    public void setList(List<AppActiveBean> list) {
        this.list = list;
    }
}
