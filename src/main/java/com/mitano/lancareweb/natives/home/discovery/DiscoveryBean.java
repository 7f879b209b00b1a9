/*
 * Plain holder for one discovery entry: title, link, image, start and end times as text, and a
 * status code. Unlike the home beans it does not implement Serializable, so it cannot be put into
 * an Intent as a Serializable extra.
 */
package com.mitano.lancareweb.natives.home.discovery;

// status: 0 未开始, 1 进行中, 其他为已结束
public class DiscoveryBean {
    private String title;
    private String href;
    private String pro_img;
    /**
     * Start and end times stay as unparsed strings; this class never compares them with status, so
     * the two can disagree.
     */
    private String start_time;
    private String end_time;
    /**
     * An unset status is 0, so a bean missing this field reads as not started.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPro_img() {
        return pro_img;
    }

    public void setPro_img(String pro_img) {
        this.pro_img = pro_img;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
