/*
 * Holds one signing statistics row as id, name and num strings, shaped like OutPatientBean.
 * SignAdapter displays the name and num and can collapse a list of these to five rows.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

public class SignBean {
    private String id;
    private String name;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
