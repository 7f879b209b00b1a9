/*
 * Lazy singleton holding analytics helpers. Two eventAnalysis overloads take an event name, one
 * with extra string properties. Two distinguishUser overloads assemble a user's profile into a
 * JSONObject, from separate fields or from a User. createJson copies a string map into a
 * JSONObject. The constructor is private, so every caller goes through getInstance.
 */
package com.mitano.lancareweb.util;

import android.content.Context;

import com.mitano.lancareweb.natives.entity.User;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des -- 诸葛IO相关
 */
public class ZhuGeUtil {
    /**
     * Assigned once by getInstance and never cleared.
     */
    private static ZhuGeUtil instance;
    private String uploadZhuGeUrl = "http://analytics.example/APIPOOL/";

    private ZhuGeUtil() {
    }

    /**
     * Double-checked lazy creation, locking on the GlideUtil class object, the same lock
     * ZhuGeMainUtil uses.
     */
    public static ZhuGeUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new ZhuGeUtil();
                }
            }
        }
        return instance;
    }

    public void initZhuGe(Context context) {
    }

    /**
     * 事件分析
     *
     * @param eventName
     */
    public void eventAnalysis(Context context, String eventName) {
    }

    /**
     * 事件分析
     *
     * @param eventName
     */
    public void eventAnalysis(Context context, String eventName, Map<String, String> params) {
    }

    /**
     * 诸葛IO业务逻辑-组装用户属性
     */
    public void distinguishUser(Context context, String userId, String fullname, String mobile, String level, String familyDoctorName) {
        // Besides the four caller fields, the balance, package-end and cumulative-spend entries
        // are always filled with the fixed text 暂无数据.
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("姓名", fullname);
            eventObject.put("手机号", mobile);
            eventObject.put("会员等级", level);
            eventObject.put("签约家庭医生", familyDoctorName);
            eventObject.put("余额", "暂无数据");
            eventObject.put("套餐结束时间", "暂无数据");
            eventObject.put("累积消费金额", "暂无数据");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 诸葛io-组装用户属性
     *
     * @param context
     * @param userId
     * @param user
     */
    public void distinguishUser(Context context, String userId, User user) {
        // user must be non-null: only JSONException is caught, so a NullPointerException from the
        // getters reaches the caller.
        JSONObject properties = new JSONObject();
        try {
            properties.put("姓名", user.getFullname());
            properties.put("手机号", user.getUserMobile());
            properties.put("会员等级", user.getLevel());
            properties.put("签约家庭医生", user.getFamily_doctor_name());
            properties.put("余额", "暂无数据");
            properties.put("套餐结束时间", "暂无数据");
            properties.put("累积消费金额", "暂无数据");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject createJson(Map<String, String> params) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Copies every key with its value. If a put throws JSONException, copying stops and
            // the partly filled object is still returned; an empty map gives an empty object.
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                jsonObj.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
