/*
 * Classifies seven blood-count results against age-dependent reference ranges and writes the range
 * text and a flag back onto a sample record. AnalysisRecvData reads each value from an
 * exportSample. It passes that value to resultdecidebz along with an item number from 1 to 7 and
 * the patient's age in years, months and days. resultdecidebz chooses one of five range tables by
 * age, or builds a ±10% range around a positive ageSex, and appends the range text to a
 * StringBuilder the caller supplies. One builder is shared by all seven calls, so it has to be
 * emptied between them.
 */
package cn.pelmetix.cs2300library;

import cn.pelmetix.cs2300library.model.exportSample;

class utils {
    private static final String TAG = "utils";

    // 返回 -1 低于参考范围，0 正常，1 高于参考范围；参考范围文本追加到 pszScVlaue
    private static int resultdecidebz(int itemnum, float ageSex,
                                      double scvlaue, int ages, int agemonth,
                                      int ageday, StringBuilder pszScVlaue) {
        // Starts at -1 (low). Each case raises it to 0 when the value is not below the lower
        // bound, then to 1 when it is above the upper bound, so both bounds count as normal. A NaN
        // value passes the first test and fails the second, which yields 0.
        int result = -1;
        // Default range text. Only the age-0 WBC case keeps it, because that case never assigns
        // str.
        String str = "3.5-9.5";
        // The test is negated so that zero, negative and NaN values all take the age-table path.
        // Only a positive ageSex reaches the ±10% range in the final branch.
        if (!(ageSex > 0)) {
            // Rough age in days, using 365-day years and 31-day months. For example, 0 years, 0
            // months, 15 days gives 15, which selects the 0-28 day table below.
            int nageno = ages * 365 + agemonth * 31 + ageday;
            // Zero is excluded, so an age of zero days in total goes to the else branch and gets
            // adult ranges rather than neonatal ones.
            if (nageno > 0 && nageno <= 28) { // 0-28天
                switch (itemnum) {
                    case 1:// WBC
                        str = "15-20";
                        // For a WBC of 12 this test fails, result stays -1 and str is 15-20. For
                        // 17 it passes and the next test fails, giving 0. For 25 both pass, giving
                        // 1.
                        if (!(scvlaue < 15))
                            result = 0;
                        if (scvlaue > 20)
                            result = 1;
                        break;
                    case 2:// NEU 中性粒细胞
                        str = "1.8-6.3";
                        if (!(scvlaue < 1.8f))
                            result = 0;
                        if (scvlaue > 6.3f)
                            result = 1;
                        break;
                    case 3:// LYM 淋巴细胞
                        str = "1.1-3.2";
                        if (!(scvlaue < 1.1f))
                            result = 0;
                        if (scvlaue > 3.2f)
                            result = 1;
                        break;
                    case 4:// MID 中间细胞
                        str = "0.1-0.6";
                        if (!(scvlaue < 0.1f))
                            result = 0;
                        if (scvlaue > 0.6f)
                            result = 1;
                        break;
                    case 5:// NEU% 中性粒细胞百分比
                        str = "40-75";
                        if (!(scvlaue < 40))
                            result = 0;
                        if (scvlaue > 75)
                            result = 1;
                        break;
                    case 6:// LYM% 淋巴细胞百分比
                        str = "20-40";
                        if (!(scvlaue < 20))
                            result = 0;
                        if (scvlaue > 40)
                            result = 1;
                        break;
                    case 7:// MID% 中间细胞百分比
                        // The range text keeps its leading space, so the appended string begins
                        // with a space.
                        str = " 3-10";
                        if (!(scvlaue < 3))
                            result = 0;
                        if (scvlaue > 10)
                            result = 1;
                        break;
                    // Item numbers outside 1-7 are reported as normal with an empty range text,
                    // and every table below does the same.
                    default:
                        result = 0;
                        str = "";
                        break;
                }
            } else {
                // Whole months from years and months only, ignoring days. For example, 1 year 6
                // months gives 18, and 18 years 0 months gives 216.
                int nagemonth = ages * 12 + agemonth;
                // Reached only when years, months and days add up to exactly zero. Negative totals
                // skip this test and are classed by nagemonth below.
                if (nageno == 0) { // 年龄为0时按成人参考范围
                    switch (itemnum) {
                        case 1:// WBC
                            // WBC sets no str here, so the appended text is the default 3.5-9.5,
                            // which matches these bounds.
                            if (!(scvlaue < 3.5))
                                result = 0;
                            if (scvlaue > 9.5)
                                result = 1;
                            break;
                        case 2:// 中性粒细胞
                            str = "1.8-6.3";
                            if (!(scvlaue < 1.8f))
                                result = 0;
                            if (scvlaue > 6.3f)
                                result = 1;
                            break;
                        case 3:// 淋巴细胞
                            str = "1.1-3.2";
                            if (!(scvlaue < 1.1f))
                                result = 0;
                            if (scvlaue > 3.2f)
                                result = 1;
                            break;
                        case 4:// MID
                            str = "0.1-0.6";
                            if (!(scvlaue < 0.1f))
                                result = 0;
                            if (scvlaue > 0.6f)
                                result = 1;
                            break;
                        case 5:// NEU%
                            str = "40-75";
                            if (!(scvlaue < 40))
                                result = 0;
                            if (scvlaue > 75)
                                result = 1;
                            break;
                        case 6:// LYM%
                            str = "20-50";
                            if (!(scvlaue < 20))
                                result = 0;
                            if (scvlaue > 50)
                                result = 1;
                            break;
                        case 7:// MID%
                            str = " 3-10";
                            if (!(scvlaue < 3))
                                result = 0;
                            if (scvlaue > 10)
                                result = 1;
                            break;
                        default:
                            result = 0;
                            str = "";
                            break;
                    }
                } else if (nagemonth <= 24) { // 24个月以内
                    str = "2.4-10.7";
                    switch (itemnum) {
                        case 1:// WBC
                            str = "4.3-14.6";
                            if (!(scvlaue < 4.3f))
                                result = 0;
                            if (scvlaue > 14.6f)
                                result = 1;
                            break;
                        case 2:// 中性粒细胞
                            str = "0.6-7.5";
                            if (!(scvlaue < 0.6f))
                                result = 0;
                            if (scvlaue > 7.5)
                                result = 1;
                            break;
                        case 3:// 淋巴细胞
                            str = "2.4-10.7";
                            if (!(scvlaue < 2.4f))
                                result = 0;
                            if (scvlaue > 10.7f)
                                result = 1;
                            break;
                        case 4:// MID
                            str = "0.15-1.89";
                            if (!(scvlaue < 0.15f))
                                result = 0;
                            if (scvlaue > 1.89f)
                                result = 1;
                            break;
                        case 5:// NEU%
                            str = "7-57";
                            if (!(scvlaue < 7))
                                result = 0;
                            if (scvlaue > 57)
                                result = 1;
                            break;
                        case 6:// LYM%
                            str = "26-83";
                            if (!(scvlaue < 26))
                                result = 0;
                            if (scvlaue > 83)
                                result = 1;
                            break;
                        case 7:// MID%
                            str = " 2-18";
                            if (!(scvlaue < 2))
                                result = 0;
                            if (scvlaue > 18)
                                result = 1;
                            break;
                        default:
                            result = 0;
                            str = "";
                            break;
                    }
                } else if (nagemonth > 216) {// 大于18岁
                    switch (itemnum) {
                        case 1:// WBC
                            str = "3.5-9.5";
                            if (!(scvlaue < 3.5))
                                result = 0;
                            if (scvlaue > 9.5)
                                result = 1;
                            break;
                        case 2:// 中性粒细胞
                            str = "1.8-6.3";
                            if (!(scvlaue < 1.8f))
                                result = 0;
                            if (scvlaue > 6.3f)
                                result = 1;
                            break;
                        case 3:// 淋巴细胞
                            str = "1.1-3.2";
                            if (!(scvlaue < 1.1f))
                                result = 0;
                            if (scvlaue > 3.2f)
                                result = 1;
                            break;
                        case 4:// MID
                            str = "0.1-0.6";
                            if (!(scvlaue < 0.1f))
                                result = 0;
                            if (scvlaue > 0.6f)
                                result = 1;
                            break;
                        case 5:// NEU%
                            str = "40-75";
                            if (!(scvlaue < 40))
                                result = 0;
                            if (scvlaue > 75)
                                result = 1;
                            break;
                        case 6:// LYM%
                            str = "20-50";
                            if (!(scvlaue < 20))
                                result = 0;
                            if (scvlaue > 50)
                                result = 1;
                            break;
                        case 7:// MID%
                            str = " 3-10";
                            if (!(scvlaue < 3))
                                result = 0;
                            if (scvlaue > 10)
                                result = 1;
                            break;
                        default:
                            result = 0;
                            str = "";
                            break;
                    }
                } else {// 2-18岁
                    str = "1.2-6.5";
                    switch (itemnum) {
                        case 1:// WBC
                            str = "4.1-12.7";
                            if (!(scvlaue < 4.1f))
                                result = 0;
                            if (scvlaue > 12.7f)
                                result = 1;
                            break;
                        case 2:// 中性粒细胞
                            str = "1.2-8.3";
                            if (!(scvlaue < 1.2f))
                                result = 0;
                            if (scvlaue > 8.3f)
                                result = 1;
                            break;
                        case 3:// 淋巴细胞
                            str = "1.2-6.5";
                            if (!(scvlaue < 1.2f))
                                result = 0;
                            if (scvlaue > 6.5)
                                result = 1;
                            break;
                        case 4:// MID
                            str = "0.12-0.92";
                            if (!(scvlaue < 0.12f))
                                result = 0;
                            if (scvlaue > 0.92f)
                                result = 1;
                            break;
                        case 5:// NEU%
                            str = "22-77";
                            if (!(scvlaue < 22))
                                result = 0;
                            if (scvlaue > 77)
                                result = 1;
                            break;
                        case 6:// LYM%
                            str = "17-69";
                            if (!(scvlaue < 17))
                                result = 0;
                            if (scvlaue > 69)
                                result = 1;
                            break;
                        case 7:// MID%
                            str = " 2-11";
                            if (!(scvlaue < 2))
                                result = 0;
                            if (scvlaue > 11)
                                result = 1;
                            break;
                        default:
                            result = 0;
                            str = "";
                            break;
                    }
                }
            }
        } else {
            // Bounds are ageSex times 1.1 and times 0.9, rounded to hundredths by Math.round. For
            // example, ageSex 5 gives about 5.5 and 4.5. In this branch itemnum and the age
            // arguments play no part.
            float fupp = Math.round(1.1F * ageSex * 100.0F) * 0.01F;
            float flow = Math.round(0.9F * ageSex * 100.0F) * 0.01F;
            // The text comes from float-to-string conversion, so it may show float rounding rather
            // than exactly two decimals.
            str = flow + "-" + fupp;
            if (!(scvlaue < flow))
                result = 0;
            if (scvlaue > fupp)
                result = 1;
        }
        // Appends rather than replaces, so a caller that reuses the builder must clear it first or
        // the range texts run together.
        pszScVlaue.append(str);
        return result;
    }

    // 按年龄计算各项的参考范围和结果标志
    static void AnalysisRecvData(exportSample scdata) {
        // One builder serves all seven items. Each call appends its range, which is copied out
        // with toString and then cleared.
        StringBuilder builder = new StringBuilder();

        // Item 1 is WBC. Every call here passes ageSex as 0, so ranges always come from the age
        // tables and never from the ±10% rule.
        int i = resultdecidebz(1, 0, scdata.getWbc(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        // The bz setter receives the range text and the cs setter receives the -1/0/1 flag. This
        // pairing repeats for each item.
        scdata.setWbcbz(builder.toString());
        scdata.setWbccs(i);
        // Clearing is needed because resultdecidebz appends. Without it, the NEU range would carry
        // the WBC range in front of it.
        builder.delete(0, builder.length());

        i = resultdecidebz(2, 0, scdata.getNeu(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setNeubz(builder.toString());
        scdata.setNeucs(i);
        builder.delete(0, builder.length());

        i = resultdecidebz(3, 0, scdata.getLym(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setLymbz(builder.toString());
        scdata.setLymcs(i);
        builder.delete(0, builder.length());

        i = resultdecidebz(4, 0, scdata.getMid(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setMidbz(builder.toString());
        scdata.setMidcs(i);
        builder.delete(0, builder.length());

        // Items 5-7 are the percentage values, checked against percentage ranges such as 40-75 for
        // adults.
        i = resultdecidebz(5, 0, scdata.getNeuper(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setNeuperbz(builder.toString());
        scdata.setNeupercs(i);
        builder.delete(0, builder.length());

        i = resultdecidebz(6, 0, scdata.getLymper(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setLymperbz(builder.toString());
        scdata.setLympercs(i);
        builder.delete(0, builder.length());

        // Last item. The builder is not cleared afterwards because it is not used again.
        i = resultdecidebz(7, 0, scdata.getMidper(), scdata.getAge(),
                scdata.getAgemonth(), scdata.getAgeday(), builder);
        scdata.setMidperbz(builder.toString());
        scdata.setMidpercs(i);

    }
}
