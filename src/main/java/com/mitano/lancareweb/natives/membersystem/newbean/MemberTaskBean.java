/*
 * Public-field data holder for one member task; it has no behaviour or checks of its own.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberTaskBean {
    public String title;
    public String content;
    public String healthy;
    public String alias;
    public String status;
    public int open;
    public int seturl;
    public String jumpurl;
    public String perfect;
}
