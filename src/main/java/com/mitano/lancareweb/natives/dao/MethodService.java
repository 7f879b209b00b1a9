/*
 * Wraps the app's blocking HTTP posts and turns their JSON replies into entity objects, and also
 * parses chat, session and group JSON. Request methods post through HttpUtil, parse the reply with
 * postJson, then map it with toResult, toLoginResult or a Gson-based list parser. Static methods
 * reach the shared Gson through the lazily created singleton. Two methods also rewrite local chat
 * tables: group info and the do-not-disturb list are deleted and saved again for the current user.
 */
package com.mitano.lancareweb.natives.dao;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.ClinicsEntity;
import com.mitano.lancareweb.natives.entity.DoctorEntity;
import com.mitano.lancareweb.natives.entity.GroupInfoEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.mitano.lancareweb.natives.entity.MessageEntity;
import com.mitano.lancareweb.natives.entity.NewShopEntity;
import com.mitano.lancareweb.natives.entity.ResultEntity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.entity.TimeLineEntity;
import com.mitano.lancareweb.natives.http.HttpUtil;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.LoginManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步接口调用（在工作线程中调用）和 IM 数据解析。
 * 接口返回 {"res":1,"msg":"...","data":...}，res 为 1 表示成功。
 */
public class MethodService {

    /**
     * Message put in a result when the reply is empty or not valid JSON.
     */
    private static final String NET_ERROR = "网络错误，请检查网络!";
    private static MethodService instance;
    private final Gson gson = new Gson();

    /**
     * Created on first call; synchronized so concurrent first calls still share one instance and
     * one Gson.
     */
    public static synchronized MethodService getInstance() {
        if (instance == null) {
            instance = new MethodService();
        }
        return instance;
    }

    /**
     * Returns null both for an empty body and for a body that is not a JSON object. Callers treat
     * null as a network error.
     */
    private static JSONObject postJson(String url, List<? extends NameValuePair> params) {
        String body = HttpUtil.postData(url, params);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 通用结果：code 为 res==1，msg 为提示，data 中的 cover/url/barcode/view 一并带回 */
    private static ResultEntity toResult(JSONObject obj) {
        // A null reply gives code false with the network-error message. Otherwise code is true
        // only when res equals 1, and a data object, if present, supplies the extra fields.
        ResultEntity entity = new ResultEntity();
        if (obj == null) {
            entity.setCode(false);
            entity.setMsg(NET_ERROR);
            return entity;
        }
        entity.setCode(obj.optInt("res") == 1);
        entity.setMsg(obj.optString("msg"));
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            // The null fallback leaves a field null when its key is absent rather than the empty
            // string. A missing view reads as 0.
            entity.setCover(data.optString("cover", null));
            entity.setUrl(data.optString("url", null));
            entity.setBarcode(data.optString("barcode", null));
            entity.setView(data.optInt("view"));
            // When data carries qrcode, it replaces the server message in msg.
            if (data.has("qrcode")) {
                entity.setMsg(data.optString("qrcode"));
            }
        }
        return entity;
    }

    /** 登录类接口：成功时 data 为用户信息，SESSIONID 为会话 id */
    private static ResultEntity toLoginResult(JSONObject obj) {
        // Handled here because LoginManager.parseLoginInfo is reached only with a non-null reply.
        if (obj == null) {
            ResultEntity entity = new ResultEntity();
            entity.setCode(false);
            entity.setMsg(NET_ERROR);
            return entity;
        }
        // Success needs both res 1 and a data object, so a res of 1 without data is passed on as a
        // failure.
        boolean ok = obj.optInt("res") == 1 && obj.optJSONObject("data") != null;
        return LoginManager.parseLoginInfo(ok, obj.optJSONObject("data"), obj.optString("msg"),
                obj.optString("SESSIONID"));
    }

    /**
     * Same as parseListOrNull, but an empty or malformed reply becomes an empty list, so callers
     * can iterate without a null check.
     */
    private <T> ArrayList<T> parseList(String json, Type type) {
        ArrayList<T> list = parseListOrNull(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Accepts either a bare JSON array or an object whose "data" array is used. Example:
     * {"res":1,"data":[{…},{…}]} gives two items, and {"res":0,"msg":"x"} gives an empty list.
     * Empty input or text that fails to parse gives null.
     */
    private <T> ArrayList<T> parseListOrNull(String json, Type type) {
        ArrayList<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String array = json.trim();
            if (array.startsWith("{")) {
                JSONArray data = new JSONObject(array).optJSONArray("data");
                // An object without a data array is parsed as "[]", giving an empty list instead
                // of null.
                array = data == null ? "[]" : data.toString();
            }
            ArrayList<T> parsed = gson.fromJson(array, type);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (JSONException | JsonSyntaxException e) {
            // 数据格式不对时返回 null
            return null;
        }
        return list;
    }

    /**
     * Runs the blocking post on the calling thread, as every request method here does.
     */
    public static ResultEntity Login(List<? extends NameValuePair> params) {
        return toLoginResult(postJson(UrlManager.LOGIN, params));
    }

    public static ResultEntity MessageLogin(List<? extends NameValuePair> params) {
        return toLoginResult(postJson(UrlManager.MESSAGELOGIN, params));
    }

    public static ResultEntity Register(List<? extends NameValuePair> params) {
        return toResult(postJson(UrlManager.REGISTER, params));
    }

    /** 登录页活动图：data.cover、data.url */
    public static ResultEntity getActivity(List<? extends NameValuePair> params) {
        return toResult(postJson(UrlManager.ACTIVITY, params));
    }

    /** 发送注册 / 找回密码验证码 */
    public static ResultEntity getCode(String mobile, String securityCode, String sign) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("securitycode", securityCode));
        params.add(new BasicNameValuePair("sign", sign));
        return toResult(postJson(UrlManager.GETCODE, params));
    }

    /** 发送短信登录验证码 */
    public static ResultEntity getMessageLoginCode(String mobile, String securityCode, String sign) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("securitycode", securityCode));
        params.add(new BasicNameValuePair("sign", sign));
        return toResult(postJson(UrlManager.MESSAGECODE, params));
    }

    public static ResultEntity logOut(List<? extends NameValuePair> params) {
        return toResult(postJson(UrlManager.LGOINOUT, params));
    }

    /** 新订单数：msg 为数量 */
    public static ResultEntity getNewOrder(List<? extends NameValuePair> params) {
        // Posts to the same endpoint as getMessageCount. On success the integer data replaces msg,
        // so data 3 gives msg "3", and missing data gives "0".
        JSONObject obj = postJson(UrlManager.MESSAGE, params);
        ResultEntity entity = toResult(obj);
        if (obj != null && entity.isCode()) {
            entity.setMsg(String.valueOf(obj.optInt("data")));
        }
        return entity;
    }

    /** 未读消息数：data 为数量 */
    public static MessageEntity getMessageCount(List<? extends NameValuePair> params) {
        // A null reply leaves the entity's data at its default; no error is recorded.
        JSONObject obj = postJson(UrlManager.MESSAGE, params);
        MessageEntity entity = new MessageEntity();
        if (obj != null) {
            entity.setData(obj.optInt("data"));
        }
        return entity;
    }

    /** 附近诊所 */
    public static ArrayList<ClinicsEntity> getClinicsNearBy(List<? extends NameValuePair> params) {
        // Any failure, including a network error, comes back as an empty list.
        return getInstance().parseList(HttpUtil.postData(UrlManager.FINDCLINICS, params),
                new TypeToken<ArrayList<ClinicsEntity>>() {
                }.getType());
    }

    /** 附近医院 */
    public static ArrayList<ClinicsEntity> getHospitalsNearBy(List<? extends NameValuePair> params) {
        return getInstance().parseList(HttpUtil.postData(UrlManager.FINDHOSPITALS, params),
                new TypeToken<ArrayList<ClinicsEntity>>() {
                }.getType());
    }

    /** 首页换一位医生 */
    public static DoctorEntity getHomeChange(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(context)));
        JSONObject obj = postJson(UrlManager.CHANGEDOCTOR, params);
        // A missing reply or data object gives an empty DoctorEntity instead of null.
        if (obj == null || obj.optJSONObject("data") == null) {
            return new DoctorEntity();
        }
        return getInstance().gson.fromJson(obj.optJSONObject("data").toString(), DoctorEntity.class);
    }

    /** 商城首页：城市对应的商品和广告 */
    public static NewShopEntity getShopList(String cityCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("city_code", cityCode));
        JSONObject obj = postJson(UrlManager.SHOPLIST, params);
        if (obj == null || obj.optJSONObject("data") == null) {
            return new NewShopEntity();
        }
        return getInstance().gson.fromJson(obj.optJSONObject("data").toString(), NewShopEntity.class);
    }

    /** 健康档案时间轴 */
    public static ArrayList<TimeLineEntity> getTimeLine(List<? extends NameValuePair> params) {
        return getInstance().parseList(HttpUtil.postData(UrlManager.TIMELINE, params),
                new TypeToken<ArrayList<TimeLineEntity>>() {
                }.getType());
    }

    /** 把消息设为已读（url 为参数 ?uid=…&id=…） */
    public ResultEntity SettingRead(String url) {
        // url is appended to the endpoint as its query string, and the post body is empty.
        return toResult(postJson(UrlManager.READ + url, new ArrayList<NameValuePair>()));
    }

    /** 收款码：data.qrcode 为二维码图片，data.barcode 为条码图片，data.view 为 1 时显示 */
    public ResultEntity createUserQcode(List<? extends NameValuePair> params) {
        return toResult(postJson(UrlManager.PAYMENT, params));
    }

    /** 聊天记录 */
    public ArrayList<ChatEntity> getChatList(List<? extends NameValuePair> params) {
        return parserChatListJson(HttpUtil.postData(UrlManager.CHATHISTORY, params));
    }

    public ArrayList<ChatEntity> parserChatListJson(String json) {
        return parseList(json, new TypeToken<ArrayList<ChatEntity>>() {
        }.getType());
    }

    /** websocket 推来的一条消息 */
    public ChatEntity parserChatJson(Context context, String json) {
        try {
            ChatEntity entity = gson.fromJson(json, ChatEntity.class);
            // Invalid JSON or a null parse both give an empty ChatEntity, so callers get an object
            // in both cases.
            return entity == null ? new ChatEntity() : entity;
        } catch (JsonSyntaxException e) {
            return new ChatEntity();
        }
    }

    /** websocket 推来的已读回执 */
    public ChatEntity parserToReadMsg(Context context, String json) {
        // Read receipts use the same ChatEntity shape and parsing as normal chat messages.
        return parserChatJson(context, json);
    }

    public ArrayList<SessionEntity> parserSessionListJson(String json) {
        return parseList(json, new TypeToken<ArrayList<SessionEntity>>() {
        }.getType());
    }

    public ArrayList<GroupMemberEntity> parserGroupMemberListJson(String json) {
        return parseList(json, new TypeToken<ArrayList<GroupMemberEntity>>() {
        }.getType());
    }

    public ArrayList<MemberInfoEntity> parserMeberInfoJson(String json) {
        return parseList(json, new TypeToken<ArrayList<MemberInfoEntity>>() {
        }.getType());
    }

    /** 群列表存入本地库 */
    public void parserGroupListJson(String json) {
        // parseListOrNull is used so that a bad reply keeps the stored groups. A valid empty array
        // still deletes them and saves nothing.
        ArrayList<GroupInfoEntity> list = parseListOrNull(json, new TypeToken<ArrayList<GroupInfoEntity>>() {
        }.getType());
        if (list == null) {
            return;
        }
        String owner = Constant.getUserId(LCWebApplication._context);
        ChatDBAdapter.getInstance().delGroupByOwner(owner);
        ChatDBAdapter.getInstance().saveGroupInfo(list, owner);
    }

    /** 取免打扰列表存入本地库（后台线程） */
    public void getNotifyConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String owner = Constant.getUserId(LCWebApplication._context);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", owner));
                JSONObject obj = postJson(UrlManager.SHIELDIDS, params);
                // A failed request keeps the existing local list.
                if (obj == null || obj.optInt("res") != 1) {
                    return;
                }
                JSONArray ids = obj.optJSONArray("data");
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    list.add(ids.optString(i));
                }
                // A reply without a data array yields an empty list, so the user's stored entries
                // are deleted and none are added.
                ChatDBAdapter.getInstance().deleteAllDistrub(owner);
                ChatDBAdapter.getInstance().addDistrubList(owner, list);
            }
        }).start();
    }
}
