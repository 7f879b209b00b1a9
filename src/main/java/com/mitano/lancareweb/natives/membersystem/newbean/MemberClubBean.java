/*
 * A tree of public fields for one member club payload: sign status, user info, upgrade info, the
 * level list, a limited-time sale block and a list of value-add items, each held in a nested
 * static class. MemberRightSingleBean and MemberRightsBean also use LevelInfoBean.RightsBean.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MemberClubBean {
    public int sign_status;
    public HealthUserInfoBean health_userinfo;
    public HealthUserUpInfoBean health_user_upinfo;
    public List<LevelInfoBean> level_goods;
    public LimitTimeSaleInfoBean limit_time_sale_info;
    public List<HealthValueAddBean> health_value_add;

    public static class HealthUserInfoBean {
        public String nowlevel;
        public String health_value;
    }

    public static class HealthUserUpInfoBean {
        public String chese;
        public String cosor;
        public String end;
    }

    public static class LimitTimeSaleInfoBean {
        public boolean flag;
        public String title;
        public String content;
    }

    public static class HealthValueAddBean {
        public String title;
        public String content;
        public String img_url;
    }

    public static class LevelInfoBean {
        public String name;
        public String ico_img;
        // flag = true 为用户当前等级
        public boolean flag;
        /**
         * requirement and access share the RightsBean type, and each list stays null until it is
         * assigned.
         */
        public List<RightsBean> requirement;
        public List<RightsBean> access;

        public static class RightsBean {
            public String alias;
            public String title;
            public String icon;
            public String introduce;
            // ownerstatus 0显示锁图标,1不显示图标,2显示限制图标
            public int ownerstatus;
        }
    }
}
