/*
 * Sends the pharmacy's analytics events through ZhuGeUtil from a single lazily created instance.
 * Each method builds a fresh HashMap whose fixed Chinese keys are filled with the caller's values,
 * then passes the map with a fixed event name to eventAnalysis. The class holds no state besides
 * the instance, so the methods can be called in any order.
 */
package com.mitano.lancareweb.natives.pharmacy.zhuge;

import android.content.Context;

import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.ZhuGeUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhuGePharmacyUtil {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ZhuGePharmacyUtil instance = null;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private ZhuGePharmacyUtil() {

    }

    /**
     * The null check runs both outside and inside the synchronized block. The lock is taken only
     * while no instance exists, and a thread that waited on it reuses the instance the first
     * thread created.
     */
    public static ZhuGePharmacyUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new ZhuGePharmacyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 首页PV
     */
    public void mainZhuge(Context context) {
        Map<String , String> map = new HashMap<>();
        map.put("来源", "首页/商城");
        // The city property is element 0 of the array Constant.getLocationStatus returns for this
        // context.
        map.put("城市", Constant.getLocationStatus(context)[0]);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-首页pv", map);
    }

    /**
     * The barcode and the search-result text are recorded exactly as passed. HashMap accepts null
     * values, so a null argument is put into the map as it is.
     */
    public void scanZhuge(Context context , String bradCode , String searchResult) {
        Map<String , String> map = new HashMap<>();
        map.put("条形码", bradCode);
        map.put("搜索结果", searchResult);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-扫码", map);
    }

    /**
     * The voice, text and manual search methods put the same two keys. Only the event name
     * differs, so these searches can be told apart only by event name.
     */
    public void voiceSearchZhuge(Context context , String keyword , String searchResult) {
        Map<String , String> map = new HashMap<>();
        map.put("搜索词", keyword);
        map.put("搜索结果", searchResult);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-语音检索", map);
    }

    public void wordSearchZhuge(Context context , String keyword , String searchResult) {
        Map<String , String> map = new HashMap<>();
        map.put("搜索词", keyword);
        map.put("搜索结果", searchResult);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-文字检索", map);
    }

    public void manualSearchZhuge(Context context , String keyword , String searchResult) {
        Map<String , String> map = new HashMap<>();
        map.put("搜索词", keyword);
        map.put("搜索结果", searchResult);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-手动检索", map);
    }

    /**
     * The source property is a fixed string, so every call records the same source whatever screen
     * it came from.
     */
    public void myOrderZhuge(Context context) {
        Map<String , String> map = new HashMap<>();
        map.put("来源", "APP首页/智能药房首页");
        ZhuGeUtil.getInstance().eventAnalysis(context, "我的-我的订单", map);
    }

    public void rushBuyZhuge(Context context , String drugName , String drugImg) {
        Map<String , String> map = new HashMap<>();
        map.put("药品名称", drugName);
        map.put("药品图片", drugImg);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-今日抢购", map);
    }

    /**
     * Same drug name and image keys as rushBuyZhuge, plus a third property holding the indications
     * text.
     */
    public void recommendZhuge(Context context , String drugName , String drugImg , String functionLead) {
        Map<String , String> map = new HashMap<>();
        map.put("药品名称", drugName);
        map.put("药品图片", drugImg);
        map.put("功能主治", functionLead);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房—可能帮到您", map);
    }

    /**
     * Records only the department name passed in, under a single key.
     */
    public void departZhuge(Context context , String depart) {
        Map<String , String> map = new HashMap<>();
        map.put("科室", depart);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-各科分类", map);
    }

    /**
     * Records the doctor name under a single key in the consult event.
     */
    public void askDocZhuge(Context context , String docName) {
        Map<String , String> map = new HashMap<>();
        map.put("家医", docName);
        ZhuGeUtil.getInstance().eventAnalysis(context, "智能药房-咨询家医", map);
    }
}
