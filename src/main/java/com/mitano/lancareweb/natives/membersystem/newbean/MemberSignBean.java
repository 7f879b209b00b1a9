/*
 * Public int and string fields with no methods; nothing here enforces any link between cyclevalue
 * and cyclestatus.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class MemberSignBean {
    public int normal;
    // cyclestatus 1: 连续签约额外奖励
    public int cyclestatus;
    public int cyclevalue;
    public String featureValue;
}
