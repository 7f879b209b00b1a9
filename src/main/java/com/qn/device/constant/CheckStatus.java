/*
 * Fixed catalogue of result codes and messages. OK is 0, and each failure has its own code,
 * running 1001 to 1026 in declaration order, so a caller can tell success from any error by
 * testing for 0.
 */
package com.qn.device.constant;

/**
 * 接口调用结果：结果码与提示信息，通过 QNResultCallback 回调给调用方
 */
public enum CheckStatus {
    OK(0, "成功"),
    ERROR_NOT_INIT_SDK(1001, "SDK未初始化"),
    ERROR_INVALIDATE_APP_ID(1002, "appId无效"),
    ERROR_PACKAGE_NAME(1003, "包名校验失败"),
    ERROR_INIT_FILE(1004, "初始化文件解析失败"),
    ERROR_FIRST_DATA_FILE_URI(1005, "初始化文件地址错误"),
    ERROR_ILLEGAL_ARGUMENT(1006, "参数错误"),
    ERROR_BLUETOOTH_UNSUPPORTED(1007, "设备不支持蓝牙BLE"),
    ERROR_BLUETOOTH_CLOSED(1008, "蓝牙未开启"),
    ERROR_LOCATION_PERMISSION(1009, "没有定位权限"),
    ERROR_MISS_DISCOVERY_LISTENER(1010, "没有设置扫描监听"),
    ERROR_MISS_DATA_LISTENER(1011, "没有设置数据监听"),
    ERROR_DEVICE_TYPE(1012, "设备类型不支持"),
    ERROR_USER_ID_EMPTY(1013, "用户ID为空"),
    ERROR_USER_GENDER(1014, "用户性别错误"),
    ERROR_USER_BIRTHDAY(1015, "用户生日错误"),
    ERROR_USER_ATHLETE_TYPE(1016, "用户模式错误"),
    ERROR_USER_SHAPE_GOAL_TYPE(1017, "用户体型与目标不匹配"),
    ERROR_USER_SECRET(1018, "用户secret错误"),
    ERROR_USER_INDEX(1019, "用户index错误"),
    ERROR_WSP_USER_SECRET(1020, "wsp用户secret错误"),
    ERROR_WSP_USER_INDEX(1021, "wsp用户index错误"),
    ERROR_WIFI_PARAMS(1022, "wifi参数错误"),
    ERROR_REGISTER_DEVICE(1023, "设备注册失败"),
    SHOULD_ENABLE_RES_ENCRYPT(1024, "未启用阻抗加密"),
    INVALIDATE_HMAC(1025, "hmac不合法"),
    DATA_VALIDATION_FAILED(1026, "数据校验失败");

    /**
     * The number handed to callers, so changing a value changes what existing callers receive.
     */
    private final int code;
    /**
     * Text handed to callers alongside the code.
     */
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
