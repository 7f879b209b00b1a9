/*
 * Holds one disease's id, name and links, and derives the letter it is grouped and sorted under.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import android.text.TextUtils;

import com.mitano.lancareweb.util.StringUtils;

public class DiseaseBean {
    private String id;
    private String name;
    private String links;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    /**
     * 名称拼音首字母(大写), 非字母开头为"#"
     */
    public String getSortLetters() {
        // Null and empty names both group under "#".
        if (TextUtils.isEmpty(name))
            return "#";
        String letter = StringUtils.getFirstLetter(name);
        if (TextUtils.isEmpty(letter))
            return "#";
        // Only the first character is kept, uppercased: "xb" gives "X", while "2a" or a non-Latin
        // character fails the A–Z check and gives "#".
        letter = letter.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
