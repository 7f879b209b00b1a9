/*
 * Groups a family space's SpaceInfoBean with its member list; both are set and read only through
 * plain accessors and stay null until set.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.util.List;

public class FamilySpaceBean {
    private SpaceInfoBean spaceinfo;
    private List<MemberBean> users;

    public SpaceInfoBean getSpaceinfo() {
        return spaceinfo;
    }

    public void setSpaceinfo(SpaceInfoBean spaceinfo) {
        this.spaceinfo = spaceinfo;
    }

    public List<MemberBean> getUsers() {
        return users;
    }

    public void setUsers(List<MemberBean> users) {
        this.users = users;
    }
}
