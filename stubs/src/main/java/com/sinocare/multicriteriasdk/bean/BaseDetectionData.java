// Stand-in for the Sinocare multicriteria SDK (com.sinocare.multicriteriasdk): a message from a meter: its code ("04" a result, "02" a notice), JSON data and text.
package com.sinocare.multicriteriasdk.bean;

public class BaseDetectionData {

    private final String code;
    private final String data;
    private final String msg;

    public BaseDetectionData(String code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
