/*
 * Carries an icon value, a title and a description, all given to the constructor; the setters can
 * replace each afterwards, and nothing is checked or derived.
 */
package com.mitano.lancareweb.bean;

public class PermissionDialogBean {
    /**
     * No default constructor exists, so each instance must be built with all three values.
     */
    public PermissionDialogBean(int icon, String title, String description) {
        _icon = icon;
        _title = title;
        _description = description;
    }

    /**
     * 标题
     */
    private String _title;

    /**
     * 图标
     */
    private int _icon;

    /**
     * 描述
     */
    private String _description;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public int getIcon() {
        return _icon;
    }

    public void setIcon(int icon) {
        this._icon = icon;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }
}
