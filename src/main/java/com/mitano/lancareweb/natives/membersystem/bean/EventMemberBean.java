/*
 * A mutable pair of an int id and a name, set together by the constructor. Either can be replaced
 * later through its setter, and nothing checks them.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

// 点击会员等级图片后发出的事件: 等级编号和名称
public class EventMemberBean {
    private int id;
    private String name;

    public EventMemberBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
