/*
 * Two CaseBean lists, access and requirement. Each is returned by reference and is null until set,
 * so callers must check before iterating.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

import java.util.List;

public class RightsBean {
    private List<CaseBean> access;
    private List<CaseBean> requirement;

    public List<CaseBean> getAccess() {
        return access;
    }

    public void setAccess(List<CaseBean> access) {
        this.access = access;
    }

    public List<CaseBean> getRequirement() {
        return requirement;
    }

    public void setRequirement(List<CaseBean> requirement) {
        this.requirement = requirement;
    }
}
