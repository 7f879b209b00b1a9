/*
 * Pairs a doctor's docid with a docname, both strings, exposed through plain getters and setters
 * and holding no other state.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

public class DoctorBean {
    private String docid;
    private String docname;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }
}
