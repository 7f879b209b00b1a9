/*
 * Checks that PinyinComparator orders disease beans by the first letter of each name's pinyin,
 * with names that do not start with a letter placed last under "#". Beans are built from bare
 * names, sorted, and their sort letters are read back in the sorted order.
 */
package com.mitano.lancareweb.natives.pharmacy.util;

import static org.junit.Assert.assertEquals;

import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 疾病列表按拼音首字母排序, 非字母开头的排在最后 (字母索引依赖这个顺序) */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    private static DiseaseBean disease(String name) {
        DiseaseBean bean = new DiseaseBean();
        bean.setName(name);
        return bean;
    }

    @Test
    public void sortsByFirstLetterWithOthersLast() {
        // The input covers three letters out of order, a name that starts with a digit, and an
        // empty name; the last two both expect "#".
        List<DiseaseBean> list = new ArrayList<>(Arrays.asList(
                disease("头痛"), disease("3岁以下发热"), disease("咳嗽"), disease("便秘"), disease("")));
        Collections.sort(list, new PinyinComparator());
        List<String> letters = new ArrayList<>();
        for (DiseaseBean bean : list)
            letters.add(bean.getSortLetters());
        // B, K, T come out alphabetical, and both non-letter names share "#" at the end, so their
        // order among themselves is not checked.
        assertEquals(Arrays.asList("B", "K", "T", "#", "#"), letters);
        assertEquals("便秘", list.get(0).getName());
    }
}
