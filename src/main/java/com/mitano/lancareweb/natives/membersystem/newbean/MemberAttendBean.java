/*
 * A record with public fields and no methods. date is a string and healthy an int, and neither is
 * parsed or checked here.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberAttendBean {
    public String date;
    // sign: 1 已签到, 0 未签到, -1 查看更多
    public int sign;
    public boolean today;
    public int healthy;
    public boolean clickable;
}
