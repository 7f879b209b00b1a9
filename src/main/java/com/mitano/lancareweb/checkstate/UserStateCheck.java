/*
 * Classifies the current user from the stored rank and family_doctor_id values read through
 * Constant.getValue.
 */
package com.mitano.lancareweb.checkstate;

import android.content.Context;
import android.text.TextUtils;

import com.mitano.lancareweb.natives.util.Constant;

/**
 * 当前用户身份
 */
public class UserStateCheck {

    public static boolean checkIsDoctor(Context context) {
        // The constant comes first, so a missing rank gives false instead of throwing.
        return "doctor".equals(Constant.getValue(context, "rank"));
    }

    /** 普通会员：会员且还没有签约家庭医生 */
    public static boolean checkIsGeneralMember(Context context) {
        // Also false for any other rank or a missing rank; a member with a null or empty
        // family_doctor_id counts as general.
        return "member".equals(Constant.getValue(context, "rank"))
                && TextUtils.isEmpty(Constant.getValue(context, "family_doctor_id"));
    }
}
