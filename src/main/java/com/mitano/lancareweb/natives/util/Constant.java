/*
 * Holds app-wide keys and flags and wraps one private SharedPreferences file, always opened
 * through the application context so every caller shares it. Writes use Editor.apply, so they are
 * visible to reads at once and reach disk in the background. Typed reads catch ClassCastException
 * when a key holds another type and return a default instead. Login, session, signing, user
 * profile, doctor and location values are all entries in this file.
 */
package com.mitano.lancareweb.natives.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.bean.BWlistInfo;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.natives.entity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量和本地保存的用户数据（SharedPreferences）
 */
public class Constant {

    /** 保存用户数据的文件 */
    public static final String PREFERENCES_NAME = "lancare_user";

    /** 接口签名用的序列号和密钥 */
    public static String serial = "lancareapp";
    public static String signkey = "lancare_sign_key";

    public static final String GEXINGHUA = "gexinghua_recommend";
    public static final String UNAGREEPERMISSION = "unagree_permission_count";
    public static final String startRunDialog = "start_run_dialog";
    public static final String order_map = "order_map";
    public static final String black_white_list = "black_white_list";
    public static final String[] locationPermission = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** 菜单红点："0" 显示 */
    public static String IS_SHOW_DOT = "1";
    /**
     * Static flags held only in memory, shared by the whole process and reset when it restarts.
     */
    public static boolean isNewActivity = false;
    public static boolean hasChatRoomFunction = true;
    public static String SIGIN_CONTRACT_DOCTOR_ID = "";

    /**
     * The application context makes every caller open the same file, whatever context it passes.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void editSharedPreferences(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void editSharedPreferences(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void editSharedPreferences(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void editSharedPreferences(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void editSharedPreferences(String key, float value, Context context) {
        sp(context).edit().putFloat(key, value).apply();
    }

    /** 批量保存，值按类型存放，null 存为空串 */
    public static void editSharedPreferences(Map<String, ?> map, Context context) {
        // One editor for all entries, applied once, so the batch is stored together.
        SharedPreferences.Editor editor = sp(context).edit();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else {
                // Other types, such as Double or String, are stored as text: a Double 1.5 becomes
                // the string 1.5, and null becomes an empty string.
                editor.putString(e.getKey(), v == null ? "" : String.valueOf(v));
            }
        }
        editor.apply();
    }

    public static void removeSharedPreferences(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** 取字符串值，没有时为空串 */
    public static String getValue(Context context, String key) {
        try {
            String v = sp(context).getString(key, "");
            return v == null ? "" : v;
        } catch (ClassCastException e) {
            return String.valueOf(sp(context).getAll().get(key));
        }
    }

    public static String getSharedPreferencesValueByKeyString(Context context, String key) {
        return getValue(context, key);
    }

    public static boolean getSharedPreferencesValueByKeyBoolean(Context context, String key) {
        return getSharedPreferencesValueByKeyBoolean(context, key, false);
    }

    /**
     * A key stored with another type yields def instead of throwing.
     */
    public static boolean getSharedPreferencesValueByKeyBoolean(Context context, String key, boolean def) {
        try {
            return sp(context).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * Missing or non-int keys give 0.
     */
    public static int getSharedPreferencesValueByKeyInt(Context context, String key) {
        try {
            return sp(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static float getSharedPreferencesValueByKeyFloat(Context context, String key) {
        try {
            return sp(context).getFloat(key, 0f);
        } catch (ClassCastException e) {
            return 0f;
        }
    }

    public static boolean IsLogin(Context context) {
        // Logged in only when is_login holds exactly login.
        return "login".equals(getValue(context, "is_login"));
    }

    public static String getUserId(Context context) {
        return getValue(context, "user_id");
    }

    public static String getSession(Context context) {
        return getValue(context, "session_id");
    }

    /** 网页地址后附加的登录校验参数 */
    public static String getValidateString(Context context) {
        // User 12 and session ab give ?uid=12&sessionid=ab&app=android; the leading ? means it
        // goes on a URL without a query. Logged out, both values are empty.
        return "?uid=" + getUserId(context) + "&sessionid=" + getSession(context) + "&app=android";
    }

    /** 接口参数 src：md5(序列号 + 用户 id + 密钥) */
    public static String getMd5Src(Context context) {
        // Hashes serial, user id and signkey joined in that order; with no stored user id, only
        // serial and key are joined.
        return StringUtil.md5(serial + getUserId(context) + signkey);
    }

    /** 退出登录：清除保存的登录信息 */
    public static void loginOut(Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only these keys are removed; others, such as full_name, mobile and the loc_ entries,
        // stay.
        for (String key : new String[]{"is_login", "user_id", "session_id", "user_pass", "second_pass",
                "cookie", "allcookie", "rank", "user_role", "head_img", "vip", "level", "mealleftday",
                "mealtitle", "family_doctor_id", "family_doctor_name", "family_doctor_avatar",
                "family_doctor_link", "id", "fullname", "avatar"}) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** 家庭医生签约是否已到期（没有剩余天数） */
    public static boolean isExpire() {
        String left = getValue(LCWebApplication._context, "mealleftday");
        try {
            // Empty, non-numeric, or not above zero counts as expired: 30 gives false, while 0 and
            // abc give true.
            return TextUtils.isEmpty(left) || Integer.parseInt(left.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** 首页返回的用户信息和家庭医生写入本地 */
    public static void updateUserInfo(User user, DoctorBean doctor) {
        Context context = LCWebApplication._context;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // User fields are written only when non-null, so a null field keeps its stored value.
        if (user != null) {
            if (user.getFullname() != null) map.put("full_name", user.getFullname());
            if (user.getRank() != null) map.put("rank", user.getRank());
            if (user.getMealleftday() != null) map.put("mealleftday", user.getMealleftday());
            if (user.getMealtitle() != null) map.put("mealtitle", user.getMealtitle());
            if (user.getLevel() != null) map.put("level", user.getLevel());
            if (user.getGender() != null) map.put("gender", user.getGender());
            if (user.getMobile() != null) map.put("mobile", user.getMobile());
            if (user.getAvatar() != null) map.put("head_img", user.getAvatar());
            // 角色 0、1 原样保存，其余（含空）记为 "2"
            int role;
            try {
                role = Integer.parseInt(user.getRole());
            } catch (NumberFormatException e) {
                role = 2;
            }
            // 1 stays 1 and 5 becomes 2; a null or non-numeric role fails parsing and becomes 2.
            map.put("user_role", role == 0 || role == 1 ? user.getRole() : "2");
        }
        if (doctor != null) {
            // Doctor fields are written even when null, which the batch write stores as empty
            // strings; id, fullname and avatar each go under two keys.
            map.put("id", doctor.getId());
            map.put("fullname", doctor.getFullname());
            map.put("avatar", doctor.getAvatar());
            map.put("office", doctor.getOffice());
            map.put("doctor_positional", doctor.getDoctor_positional());
            map.put("doctor_department", doctor.getDoctor_department());
            map.put("link", doctor.getLink());
            map.put("link_text", doctor.getLink_text());
            map.put("code", doctor.getCode());
            map.put("family_doctor_id", doctor.getId());
            map.put("family_doctor_name", doctor.getFullname());
            map.put("family_doctor_avatar", doctor.getAvatar());
            map.put("star_sum", doctor.getStar_sum());
        }
        // With both arguments null the map is empty and nothing changes.
        editSharedPreferences(map, context);
    }

    /**
     * 定位状态：[0] 城市名，[1] 城市编码（未定位时为 "0"），[2] 城市编码，[3] 是否与所选城市相同，[4] 是否已定位
     */
    public static String[] getLocationStatus(Context context) {
        // Each part is an empty string when never stored.
        String located = getValue(context, "loc_located");
        String code = getValue(context, "loc_code");
        String city = getValue(context, "loc_city");
        // Index 1 holds the code only when loc_located is true and a code exists, index 2 whenever
        // a code exists; otherwise 0. With loc_located false and code X, [1] is 0 and [2] is X.
        return new String[]{city, "true".equals(located) && !TextUtils.isEmpty(code) ? code : "0",
                TextUtils.isEmpty(code) ? "0" : code, getValue(context, "loc_same"), located};
    }

    /** 更新定位状态，传 null 的项保持不变 */
    public static void updateLocationStatus(Context context, String city, String located, String code, String same) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Null leaves a key unchanged; an empty string overwrites it.
        if (city != null) editor.putString("loc_city", city);
        if (located != null) editor.putString("loc_located", located);
        if (code != null) editor.putString("loc_code", code);
        if (same != null) editor.putString("loc_same", same);
        editor.apply();
    }

    /** 对象以 JSON 保存 */
    public static void put(Context context, String key, Object value) {
        // Stored as a Gson JSON string under the key.
        editSharedPreferences(key, new Gson().toJson(value), context);
    }

    /** 读取以 JSON 保存的黑白名单，没有时为 null */
    public static List<BWlistInfo> getList(Context context, String key) {
        String json = getValue(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses the value as a List of BWlistInfo whatever the key; an empty stored value gives
        // null.
        return new Gson().fromJson(json, new TypeToken<List<BWlistInfo>>() {
        }.getType());
    }
}
