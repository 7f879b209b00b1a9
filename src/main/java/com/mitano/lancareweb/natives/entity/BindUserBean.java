package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds a string result code and, under info, a list of string-to-string maps. The getters return
 * the stored references directly and the setters replace them without checks, so absent values
 * stay null.
 */
public class BindUserBean implements Serializable {

    private String code;
    /** code "4": the accounts of the same person, for BindAccountActivity to merge */
    private List<Map<String, String>> info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Map<String, String>> getInfo() {
        return info;
    }

    public void setInfo(List<Map<String, String>> info) {
        this.info = info;
    }
}
