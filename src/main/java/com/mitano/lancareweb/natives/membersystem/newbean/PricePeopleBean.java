/*
 * Two strings, part1 and part2, that form one entry of LuckDrawBean.move_goods; nothing here joins
 * or formats them.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class PricePeopleBean {
    private String part1;
    private String part2;

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }
}
