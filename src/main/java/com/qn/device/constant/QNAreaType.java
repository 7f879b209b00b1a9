/*
 * Region choice with fixed codes, Asia 1 and other 2, read through getCode.
 */
package com.qn.device.constant;

/**
 * 地区类型，决定体脂等级与体质推算方式
 */
public enum QNAreaType {
    AreaTypeAsia(1), AreaTypeOther(2);

    private final int code;

    QNAreaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
