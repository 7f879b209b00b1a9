/*
 * A name, an icon string and a rights list that reuses MemberClubBean.LevelInfoBean.RightsBean.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class MemberRightsBean {
    public String name;
    public String icomax;
    public List<MemberClubBean.LevelInfoBean.RightsBean> data;
}
