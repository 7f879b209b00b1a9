/*
 * Exposes a detail response through public fields: res, msg, string totals, and the DataBean rows
 * that ThirdDetailListAdapter draws.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

import java.util.List;

public class ThirdDetailBean {
    public int res;
    public String msg;
    public String total_num;
    public String total_price;
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public String num;
        public String price;
        // flag = true 表示最后一行“总计”
        public boolean flag;
    }
}
