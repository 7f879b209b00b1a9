/*
 * Adds a data list of ArchivesGroupBean to the res and msg fields shared through BaseResultBean.
 */
package com.mitano.lancareweb.natives.newbean;

import java.util.List;

public class ArchivesGroupResult extends BaseResultBean {
    private List<ArchivesGroupBean> data;

    public List<ArchivesGroupBean> getData() {
        return data;
    }

    public void setData(List<ArchivesGroupBean> data) {
        this.data = data;
    }
}
