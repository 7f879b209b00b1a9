/*
 * Carries an id and a title as String fields with getters and setters, stored exactly as passed,
 * null included.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

public class EventBusShopBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
