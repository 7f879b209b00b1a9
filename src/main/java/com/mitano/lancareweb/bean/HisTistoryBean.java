/*
 * One past message with content, from_client_header, fromusername and time, all strings moved
 * through plain getters and setters.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class HisTistoryBean implements Serializable {

    private String content;
    /**
     * The accessors keep the underscore (getFrom_client_header), so property-based mapping must
     * use that exact spelling.
     */
    private String from_client_header;
    private String fromusername;
    /**
     * time is an unparsed string, so ordering messages by it compares text, not instants.
     */
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_client_header() {
        return from_client_header;
    }

    public void setFrom_client_header(String from_client_header) {
        this.from_client_header = from_client_header;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
