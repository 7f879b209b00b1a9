/*
 * Holds one module's activity row as three strings (title, total_visit and user_count), which
 * AppActiveAdapter shows in its three columns. The counts are kept as text, so no number parsing
 * is done.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.appactive;

public class AppActiveBean {
    private String title;
    private String total_visit;
    private String user_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_visit() {
        return total_visit;
    }

    public void setTotal_visit(String total_visit) {
        this.total_visit = total_visit;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }
}
