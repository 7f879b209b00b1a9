/*
 * Error value carrying a numeric code, a message and a suggestion, plus shared instances for an
 * unknown error and an unknown device (both code 224) and a write failure (code 240).
 */
package com.melnovel.melnovel.core.models;

import java.util.HashMap;
import java.util.Map;

public final class ErrorObj {

    public static ErrorObj noWay = new ErrorObj(224, "未知错误!", "请联系客服!");
    public static ErrorObj noFound = new ErrorObj(224, "未知设备!", "请联系客服!");
    public static ErrorObj writeFail = new ErrorObj(240, "写入失败", "请稍后重试!");

    public final Integer code;
    public final String desc;
    public final String suggestion;

    public ErrorObj(Integer code, String desc, String suggestion) {
        this.code = code;
        this.desc = desc;
        this.suggestion = suggestion;
    }

    /**
     * Map.of rejects null values, so a null desc or suggestion throws here. The code is converted
     * to a String, and the result is copied into a mutable HashMap.
     */
    public HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(
                Map.of("code", this.code.toString(), "desc", this.desc, "suggestion", this.suggestion));
    }
}
