/*
 * One identity document type with idtype, name and rule strings, public and also behind accessors.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

public class IdCardTypeBean implements Serializable {

    public String idtype;
    public String name;
    /**
     * The rule is only stored; nothing here applies it to an id number.
     */
    public String rule;

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
