/*
 * Holds the data for one chat session as plain fields with getters and setters, so a session can
 * be filled in one place and read in another. No setter checks its input: each stores what it is
 * given, and each getter returns the stored value unchanged. The one exception is isTop, which
 * derives a boolean from the string istop. Numeric fields stay at the Java default of 0 until set,
 * and istop starts at "2", so a new instance reports false from isTop.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * No constructor is declared, so an instance starts from the implicit no-argument constructor and
 * is filled through the setters.
 */
public class SessionEntity {
    private String sessionId;
    private int chatType;
    private int unreadmsg;// 未读消息数
    private int state;//状态
    private String senderId;//聊天对者的ID
    private String senderName;//聊天对方的名称
    private long lastTime;// 最后消息时间
    private String content;//Session会话的最新内容
    private int atme;//@我的消息
    private String avatar;// 头像
    /**
     * Only the exact string "1" counts as true in isTop, so the default "2" or any other non-null
     * text counts as false.
     */
    private String istop = "2";
    private String groupheadimgs;//拼图头像
    private String sessionName;//Session会话的名称
    /**
     * Kept apart from chatType; neither setter reads or updates the other field.
     */
    private int sessiontType;//Session类型
    private int role;//角色
    private int isFail;// 用于记录消息发送情况
    private int unreadState;//未读
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    /**
     * Calls equals on istop itself, so storing null through setIstop makes this throw
     * NullPointerException. For example, "1" gives true, while "2" or "0" give false.
     */
    public boolean isTop() {
        return istop.equals("1") ? true : false;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupheadimgs() {
        return groupheadimgs;
    }

    public void setGroupheadimgs(String groupheadimgs) {
        this.groupheadimgs = groupheadimgs;
    }

    public int getAtme() {
        return atme;
    }

    public void setAtme(int atme) {
        this.atme = atme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getSessiontType() {
        return sessiontType;
    }

    public void setSessiontType(int sessiontType) {
        this.sessiontType = sessiontType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(int unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    public int getIsFail() {
        return isFail;
    }

    public void setIsFail(int isFail) {
        this.isFail = isFail;
    }

    public int getUnreadState() {
        return unreadState;
    }

    public void setUnreadState(int unreadState) {
        this.unreadState = unreadState;
    }
}
