/*
 * A title with a list of content strings. The list is returned by reference and stays null until
 * setContent is called.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

public class HealthContentBean {
    private String title;
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
