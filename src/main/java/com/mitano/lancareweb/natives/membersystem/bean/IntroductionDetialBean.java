/*
 * Groups an introduction page's texts, title, introduce, restriction and consult_desc, with
 * level_desc, a list of IntroductionBean entries of the kind MemberIntroductionAdapter displays.
 * The getters and setters do no checks. The list is returned by reference and is null until it is
 * set.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

import java.util.List;

public class IntroductionDetialBean {
    private String title;
    private String introduce;
    private String restriction;
    private String consult_desc;
    private List<IntroductionBean> level_desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getConsult_desc() {
        return consult_desc;
    }

    public void setConsult_desc(String consult_desc) {
        this.consult_desc = consult_desc;
    }

    public List<IntroductionBean> getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(List<IntroductionBean> level_desc) {
        this.level_desc = level_desc;
    }
}
