/*
 * Builds the list of phone numbers offered at login from the stored JSON history plus the current
 * account.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 登录过的账号（手机号）列表
 */
public class MobileHelper {

    private static MobileHelper instance;
    private final Context context;

    private MobileHelper(Context context) {
        // The application context is kept because the shared instance lives as long as the
        // process.
        this.context = context.getApplicationContext();
    }

    public static synchronized MobileHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MobileHelper(context);
        }
        return instance;
    }

    /** 保存的账号历史（"mobile_history" 为 JSON 数组），再加上当前账号 */
    public ArrayList<String> getAllMobile() {
        ArrayList<String> list = new ArrayList<String>();
        String json = Constant.getValue(context, "mobile_history");
        if (!TextUtils.isEmpty(json)) {
            // If the JSON is invalid, entries read before the failure stay in the list and the
            // rest are skipped.
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // A duplicate number keeps its first position.
                    if (!list.contains(array.getString(i))) {
                        list.add(array.getString(i));
                    }
                }
            } catch (Exception e) {
                // 历史无效时只用当前账号
            }
        }
        String account = Constant.getValue(context, "account");
        // The current account goes to the front only when it is not already listed. If it is
        // listed, it keeps its place in the history order.
        if (!TextUtils.isEmpty(account) && !list.contains(account)) {
            list.add(0, account);
        }
        return list;
    }
}
