/*
 * Orders DiseaseBean items only by their sort-letter strings, with a special case for "#".
 */
package com.mitano.lancareweb.natives.pharmacy.util;

import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序疾病列表, "#" 排在最后
 */
public class PinyinComparator implements Comparator<DiseaseBean> {

    @Override
    public int compare(DiseaseBean o1, DiseaseBean o2) {
        String s1 = o1.getSortLetters();
        String s2 = o2.getSortLetters();
        if (s1.equals(s2))
            return 0;
        if (s1.equals("#"))
            return 1;
        if (s2.equals("#"))
            return -1;
        // Any other pair uses plain String order, so "B" against "D" is negative and B sorts
        // first.
        return s1.compareTo(s2);
    }
}
