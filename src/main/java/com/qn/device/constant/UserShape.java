/*
 * Body shape codes 0 to 4, where 0 means no shape chosen, read through getCode.
 */
package com.qn.device.constant;

/**
 * 用户体型
 */
public enum UserShape {
    SHAPE_NONE(0), SHAPE_SLIM(1), SHAPE_NORMAL(2), SHAPE_STRONG(3), SHAPE_PLIM(4);

    private final int code;

    UserShape(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
