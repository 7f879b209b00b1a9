package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * Serializable consult entry holding content, insert date, link and reply count, all as strings.
 * The date and the count are not parsed, so a count such as "3" stays text and must be converted
 * before any arithmetic.
 */
public class ConsultEntity implements Serializable {

    private String content;
    private String insertdate;
    private String link;
    private String num_reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public void setInsertdate(String insertdate) {
        this.insertdate = insertdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNum_reply() {
        return num_reply;
    }

    public void setNum_reply(String num_reply) {
        this.num_reply = num_reply;
    }
}
