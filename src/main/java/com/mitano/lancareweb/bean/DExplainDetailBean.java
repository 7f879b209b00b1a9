/*
 * Reply for one check-explanation detail. res and msg sit beside a nested DataBean that carries
 * order, schedule, person, expert, hospital and report fields. All fields are public and read
 * directly, with no accessors.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

/**
 * 检查说明详情：res 为 1 表示成功
 */
public class DExplainDetailBean implements Serializable {

    public int res;
    public String msg;
    public DataBean data;

    /**
     * Every value except the four trailing ints is a string, dates, times and amounts included, so
     * callers format or parse them themselves.
     */
    public static class DataBean implements Serializable {
        public String id;
        public String order_id;
        public String complete_order_id;
        public String amount;
        public String expert_fee;
        public String apply_check_date;
        public String start_check_time;
        public String end_check_time;
        public String avatar;
        public String fullname;
        public String mobile;
        public String id_number;
        public String check_obj_text;
        public String check_status_text;
        public String complete_status_text;
        public String completedate;
        public String completetime;
        public String expert_id;
        public String expert_name;
        public String hospital_name;
        public String report;
        /**
         * The four ints read 0 when unset; their codes are not defined here, and only check_status
         * and complete_status have *_text strings beside them.
         */
        public int apply_status;
        public int check_status;
        public int complete_status;
        public int is_unscramble;
    }
}
