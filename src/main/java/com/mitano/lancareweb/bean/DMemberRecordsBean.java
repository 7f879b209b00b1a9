/*
 * Reply listing a member's check records as DataBean items; only data has accessors, while res and
 * msg are read directly.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 成员检查记录：res 为 1 表示成功
 */
public class DMemberRecordsBean implements Serializable {

    public int res;
    public String msg;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String apply_id;
        public String check_obj;
        public String check_obj_text;
        public String time;
        public String text;
        /**
         * text_status is the only int and reads 0 when unset; text is a separate string.
         */
        public int text_status;
    }
}
