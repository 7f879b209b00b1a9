/*
 * Maps numeric check-type codes to constants and gives each constant a Chinese display name.
 */
package com.melnovel.melnovel.core.enums;

public enum LocalCheckEnum {
    Bp(15), // 血压
    To(1), //  三合一
    Tot(25),   // 三合一
    Bf(4),  // 血脂
    Tp(5),  // 体温
    Ub(3),  // 尿液
    Pb(10), // 肺功能
    Ox(6),  // 血氧
    Eg(7),  // 心电
    Ch(9),  // C反应蛋白
    Gh(12), // 糖化血红蛋白
    Dt(30), //动态体温
    Dg(28), //动态血糖
    Bodyf(32), //体脂
    Pd(18), //脉诊
    DDevice(255); //上电

    public final int code;

    LocalCheckEnum(int code) {
        this.code = code;
    }

    /**
     * Uses a linear scan over values(). For example, fromCode(15) returns Bp, while a code with no
     * constant, such as 2, returns null, so callers must check the result before using it.
     */
    public static LocalCheckEnum fromCode(int code) {
        for (LocalCheckEnum checkEnum: values()) {
            if (checkEnum.getCode() == code) {
                return checkEnum;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
    public String getZhName(){
        // Each current constant has a case, with To and Tot sharing one label; the default is
        // reached only by a constant that has no case here.
        switch (this) {
            case To:
            case Tot:
                return "三合一";
            case Bf:
                return "血脂";
            case Tp:
                return "体温";
            case Ub:
                return "尿液";
            case Pb:
                return "肺功能";
            case Ox:
                return "血氧";
            case Eg:
                return "心电";
            case Dt:
                return "动态体温";
            case Gh:
                return "糖化血红蛋白";
            case Dg:
                return "动态血糖";
            case Bodyf:
                return "体脂";
            case Pd:
                return "脉诊";
            case DDevice:
                return "上电";
            case Bp:
                return "血压";
            case Ch:
                return "C反";
            default:
                return "暂无";
        }
    }
}
