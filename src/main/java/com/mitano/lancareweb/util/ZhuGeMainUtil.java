/*
 * Lazy singleton that turns screen interactions into analytics events. Each method forwards a
 * fixed event name to ZhuGeUtil.getInstance().eventAnalysis. Methods with parameters first put
 * them into a fresh HashMap under fixed Chinese property labels and use the three-argument
 * overload. No state is kept between calls besides the singleton itself, so the methods can be
 * called in any order once getInstance has returned.
 */
package com.mitano.lancareweb.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ZhuGeMainUtil {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ZhuGeMainUtil instance;

    private ZhuGeMainUtil() {
    }

    /**
     * Checks instance before and after taking the lock, so the lock is only entered until the
     * first object exists. The lock is the GlideUtil class object, which is shared with any other
     * code that synchronizes on it.
     */
    public static ZhuGeMainUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new ZhuGeMainUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 首页-我的档案-点击
     * @param context
     */
    public void myArchivesZhuge(Context context) {
        // Event without properties, sent through the two-argument eventAnalysis overload.
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我的档案-点击");
    }

    /**
     * 首页-我要就诊-点击
     * @param context
     */
    public void visitDocZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要就诊-点击");
    }

    /**
     * 首页-我要就诊-蓝卡诊所就诊
     * @param context
     */
    public void visitZalvevoZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要就诊-蓝卡诊所就诊");
    }

    /**
     * 首页-我要就诊-医院就诊
     * @param context
     */
    public void visitHospitalZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要就诊-医院就诊");
    }

    /**
     * 首页-我要开药-点击
     * @param context
     */
    public void prescribeMedicineZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要开药-点击");
    }

    /**
     * 首页-我要开药-去药房
     * @param context
     */
    public void toPharmacyZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要开药-去药房");
    }

    /**
     * 首页-我要开药-申请开药
     * @param context
     */
    public void applyMedicineZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-我要开药-申请开药");
    }
    /**
     * 首页-功能区-点击
     * @param context
     */
    public void functionZhuge(Context context, String functionName) {
        // A new map per call, with the function name as its only property; HashMap accepts null,
        // so a null name is forwarded as it is.
        Map<String, String> map = new HashMap<>();
        map.put("功能名称", functionName);
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-功能区-点击", map);
    }

    /**
     * 首页-蓝卡头条-点击
     * @param context
     */
    public void zalvevoTopZhuge(Context context, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("标题", title);
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-蓝卡头条-点击", map);
    }

    /**
     * 首页-咨询广场-点击问题
     * @param context
     */
    public void advisorySquareZhuge(Context context, String title, String answerCount) {
        // answerCount is taken as a string and passed through without conversion.
        Map<String, String> map = new HashMap<>();
        map.put("标题", title);
        map.put("回答数量", answerCount);
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-咨询广场-点击问题", map);
    }

    /**
     * 首页-咨询广场-点击更多
     * @param context
     */
    public void advisorySquareMoreZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-咨询广场-点击更多");
    }

    /**
     * 首页-健康贴士-点击文章
     * @param context
     * @param title
     * @param department
     */
    public void healthArticleZhuge(Context context, String title, String department) {
        Map<String, String> map = new HashMap<>();
        map.put("标题", title);
        map.put("科室", department);
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-健康贴士-点击文章", map);
    }

    /**
     * 首页-健康贴士-点击更多
     * @param context
     */
    public void healthMoreZhuge(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-健康贴士-点击更多");
    }

    /**
     * 首页-商城服务-点击商品
     * @param context
     * @param name
     * @param memberPrice
     */
    public void commodityZhuge(Context context, String name, String memberPrice) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", name);
        map.put("会员价", memberPrice);
        // memberPrice is forwarded exactly as the caller formatted it; no number parsing happens
        // here.
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-商城服务-点击商品", map);
    }


    /**
     * tab切换
     * @param context
     * @param name
     */
    public void switchTabZhuGe(Context context, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", name);
        // Unlike most events here, this name has no 首页- prefix, so it is reported apart from the
        // home-page events.
        ZhuGeUtil.getInstance().eventAnalysis(context, "TAB切换", map);
    }

    /**
     * 电话联系家庭医生
     * @param context
     */
    public void telDoctorZhuGe(Context context) {
        ZhuGeUtil.getInstance().eventAnalysis(context, "电话联系家庭医生");
    }

    /**
     * banner-点击
     */
    public void bannerZhuGe(Context context, String title, String url, int order) {
        Map<String, String> map = new HashMap<>();
        map.put("标题", title);
        map.put("url", url);
        // order is converted with String.valueOf, so 3 is sent as "3"; title and url go in
        // unchanged.
        map.put("序号", String.valueOf(order));
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-banner-点击", map);
    }


    /**
     * 首页-家庭医生-点击
     * @param context
     * @param status
     */
    public void docNameZhuGe(Context context, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("状态", status);
        // status is the only property; the event name stays the same whatever status is passed.
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-家庭医生-点击", map);
    }

    /**
     * 发送内容
     * @param context
     * @param contentType
     * @param doctorName
     * @param chatMode
     */
    public void sendMsgZhuGe(Context context, String contentType, String doctorName, String chatMode) {
        // Three properties travel with one event; values are the arguments as given, nulls
        // included.
        Map<String, String> map = new HashMap<>();
        map.put("内容类型", contentType);
        map.put("医生姓名", doctorName);
        map.put("聊天模式", chatMode);
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-家庭医生-发送内容", map);
    }

    /**
     * 家庭医生-上传档案
     * @param context
     */
    public void uploadArchivesZhuge(Context context) {
        // Like the other events without properties, only the fixed name is sent.
        ZhuGeUtil.getInstance().eventAnalysis(context, "首页-家庭医生-上传档案");
    }
}
