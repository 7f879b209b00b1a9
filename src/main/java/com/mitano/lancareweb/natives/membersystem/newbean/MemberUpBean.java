/*
 * Holds one public url string and nothing else; it is null until assigned.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberUpBean {
    public String url;
}
