/*
 * Holds a family space's numeric spaceid, its title and the ishomeowner int flag, with plain
 * getters and setters; an unset spaceid reads as 0, the same default the verification screens use
 * for a missing spaceid extra.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

public class SpaceInfoBean {
    private int spaceid;
    private String title;
    private int ishomeowner;

    public int getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(int spaceid) {
        this.spaceid = spaceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public void setIshomeowner(int ishomeowner) {
        this.ishomeowner = ishomeowner;
    }
}
