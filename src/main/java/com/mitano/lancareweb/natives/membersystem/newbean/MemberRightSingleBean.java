/*
 * Public fields only. access reuses MemberClubBean.LevelInfoBean.RightsBean, so its ownerstatus
 * values follow that class.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MemberRightSingleBean {
    public String name;
    public String icomax;
    public String level_name;
    public String up_healthy;
    public String bottom_up_level_explain;
    public List<MemberClubBean.LevelInfoBean.RightsBean> access;
}
