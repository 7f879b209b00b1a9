/*
 * Serializable holder of one topic: message, link, insert time and a comment count.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

public class TopicEntity implements Serializable {

    /**
     * The comment count is kept as a string, so callers must parse it before doing arithmetic; a
     * null or non-numeric value makes that parse fail.
     */
    private String amount_comments;
    private String inserttime;
    private String link;
    private String message;

    public String getAmount_comments() {
        return amount_comments;
    }

    public void setAmount_comments(String amount_comments) {
        this.amount_comments = amount_comments;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
