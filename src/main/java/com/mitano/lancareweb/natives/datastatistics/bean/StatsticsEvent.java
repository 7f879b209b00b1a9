/*
 * Carries two strings, the current tab and the current type, set either through the two-argument
 * constructor or through the empty one followed by the setters. Nothing is validated, so either
 * value may be null.
 */
package com.mitano.lancareweb.natives.datastatistics.bean;

// 统计页切换时间段/标签后发给各个 fragment 的事件
public class StatsticsEvent {
    private String currentTab;
    private String currentType;

    public StatsticsEvent() {
    }

    public StatsticsEvent(String currentTab, String currentType) {
        this.currentTab = currentTab;
        this.currentType = currentType;
    }

    public String getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }
}
