/*
 * One level entry: MemberIntroductionAdapter compares the int level with the current level to
 * choose the highlight colour and shows name and content as text.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

public class IntroductionBean {
    private int level;
    private String name;
    private String content;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
