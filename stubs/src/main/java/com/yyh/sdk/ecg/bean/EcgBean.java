// Stand-in for the yyh ECG SDK (not served): result of a finished ECG record.
package com.yyh.sdk.ecg.bean;

public class EcgBean {
    private final String filePath;
    private final String heart;
    private final String length;
    private final String wendu;

    public EcgBean(String filePath, String heart, String length, String wendu) {
        this.filePath = filePath;
        this.heart = heart;
        this.length = length;
        this.wendu = wendu;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHeart() {
        return heart;
    }

    public String getLength() {
        return length;
    }

    public String getWendu() {
        return wendu;
    }
}
