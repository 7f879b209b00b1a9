/*
 * Holds one entry of RightsBean's access or requirement list: an alias, title, icon and four
 * columns col1 to col4. All are strings with plain getters and setters and no checks, so any field
 * stays null until it is set.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

public class CaseBean {
    private String alias;
    private String title;
    private String icon;
    /**
     * The four columns are untyped strings; nothing here says what each holds or enforces a
     * format.
     */
    private String col1;
    private String col2;
    private String col3;
    private String col4;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCol1() {
        return col1;
    }

    public void setCol1(String col1) {
        this.col1 = col1;
    }

    public String getCol2() {
        return col2;
    }

    public void setCol2(String col2) {
        this.col2 = col2;
    }

    public String getCol3() {
        return col3;
    }

    public void setCol3(String col3) {
        this.col3 = col3;
    }

    public String getCol4() {
        return col4;
    }

    public void setCol4(String col4) {
        this.col4 = col4;
    }
}
