/*
 * A mutable pair of a list position and an alias string. The constructor sets both, the setters
 * can replace either later, and nothing checks that the position is in range.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

// 点击会员条件后发出的事件: 列表位置和条件别名
public class EventAliasBean {
    private int position;
    private String alias;

    public EventAliasBean(int position, String alias) {
        this.position = position;
        this.alias = alias;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
