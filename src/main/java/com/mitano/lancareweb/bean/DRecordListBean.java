/*
 * Reply holding a list of check records, each with an apply id, object text, a text string and a
 * time slot; all fields are public and have no accessors.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 检查记录列表：res 为 1 表示成功
 */
public class DRecordListBean implements Serializable {

    public int res;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String apply_id;
        public String check_obj_text;
        public String text;
        /** 时段，如 "11:15-11:30" */
        public String time;
    }
}
