/*
 * Exposes one third-party business response through public fields: res, msg, a title, string
 * totals, an int page count, and the DataBean rows that ThirdBusinessListAdpater displays.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class ThirdBusinessBean {
    public int res;
    public String msg;
    public String title;
    public String total_num;
    public String total_price;
    public int total_page;
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String group_id;
        public String num;
        public String price;
    }
}
