/*
 * Carries a refresh flag and a level name, both set by the constructor. isRefresh follows the
 * naming for boolean getters, and the accessor names keep the underscore in level_name.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

// 资料完善后发出的事件, refresh 表示从签约页返回
public class EventSignBean {
    private boolean refresh;
    private String level_name;

    public EventSignBean(boolean refresh, String level_name) {
        this.refresh = refresh;
        this.level_name = level_name;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }
}
