/*
 * Plain holder for one chat line with getters and setters; the setters store values exactly as
 * given, so nothing checks that type is 0 or 1 or that keyWord occurs within message.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

// type: 0 左侧(回复), 1 右侧(用户说的话); keyWord 为回复中高亮的文字
public class PharmacyChatBean {
    private int type;
    private String keyWord;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
