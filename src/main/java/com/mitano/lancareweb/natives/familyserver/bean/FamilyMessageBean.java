/*
 * Holds one family message for display: the applicant's name, an avatar URL, the message text and
 * a status string, all set and read through plain getters and setters with no other logic.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

public class FamilyMessageBean {
    private String applyName;
    private String headUrl;
    private String messageContent;
    // dealStatus: "已同意" / "待处理" ...
    private String dealStatus;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }
}
