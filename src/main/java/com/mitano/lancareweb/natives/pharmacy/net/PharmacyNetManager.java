/*
 * Sends the pharmacy screens' server requests (refund and cart counts, signed doctor, activity
 * banner, stock, whether the pharmacy is open, medicine search by barcode, keyword or parsed voice
 * JSON, category list, not-found logging and cart item ids) and hands the replies back to the UI.
 * Most methods build a form with the user id and the stored city code, create a new FinalHttp
 * client with the shared Cookie and User-Agent headers and a 20-second timeout, post it, and
 * branch on the integer "res" field of the JSON reply. Replies reach callers either through the
 * listener types declared at the end or as EventBus posts on the default bus. Those posts are not
 * sticky, so a subscriber must be registered before the reply arrives. The activity and stock
 * checks use a Retrofit JSON service instead.
 */
package com.mitano.lancareweb.natives.pharmacy.net;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartmentBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.SignDoctorBean;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusAddCar;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusCarNum;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusMedicine;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.fragment.BaseFragment;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state apart from the two stored Retrofit calls, so one shared instance can
 * serve every screen.
 */
public class PharmacyNetManager {

    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static PharmacyNetManager instance;

    /**
     * Checks for an existing instance, locks on the class, and checks again before constructing,
     * so concurrent first calls still create only one object.
     */
    public static PharmacyNetManager getInstance() {
        if (instance == null) {
            synchronized (PharmacyNetManager.class) {
                if (instance == null) {
                    instance = new PharmacyNetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private PharmacyNetManager() {

    }

    /**
     * 获取退款数量
     *
     * @param context
     */
    public void getRefundNum(Context context) {
        // Only the user id is sent; the server works out the refund count from it.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(context));
        FinalHttp fh = new FinalHttp();
        // The cookie string from Tool carries the login session, and the User-Agent matches the
        // app's WebView value. Every FinalHttp request in this class sets both.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 1000 * 20 gives 20000 milliseconds, so a request with no reply fails after about 20
        // seconds.
        fh.configTimeout(1000 * 20);
        // A network failure is only passed to the base callback, so callers get no event and keep
        // whatever count they last showed.
        fh.post(UrlManager.GET_REFUND_NUM, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // A reply that is not valid JSON, or that has no integer "res", throws
                    // JSONException. The catch below prints it and posts nothing.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // Only res == 1 posts an event. A reply with res == 0 or any other value is
                    // ignored.
                    if (jsonObject.getInt("res") == 1) {
                        EventBusCarNum eventBusCarNum = new EventBusCarNum();
                        // Type 2 marks this EventBusCarNum as a refund count. getShopCarNum posts
                        // the same class with type 1, so subscribers must check the type to tell
                        // the two apart.
                        eventBusCarNum.setType(2);
                        // A missing "num" becomes -1, which subscribers receive as the count. For
                        // example, {"res":1} posts carNum -1 with an empty msg.
                        eventBusCarNum.setCarNum(jsonObject.optInt("num", -1));
                        eventBusCarNum.setMsg(jsonObject.optString("msg", ""));
                        EventBus.getDefault().post(eventBusCarNum);
                    } else if (jsonObject.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取签约医生
     */
    public void getDoctorData(Context context, final PharmacyDoctorListener pharmacyDoctorListener) {
        // The city code goes under the key "cityid" here, while most other requests use
        // "citycode". The user id is read through the application context, not the passed one.
        AjaxParamsHeaders aph = new AjaxParamsHeaders();
        aph.put("cityid", Constant.getValue(context, "city_code"));
        aph.put("uid", Constant.getUserId(LCWebApplication._context));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        // The reply picks one of two listener callbacks. A failure or an unrecognised res reaches
        // neither.
        fh.post(UrlManager.TO_DOCTOR, aph, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // res == 1 means the user has a signed doctor. The whole reply is parsed again
                    // with fastjson into a typed BaseResponse to reach the doctor's name and id.
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<SignDoctorBean> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<SignDoctorBean>>() {
                        });
                        // Skipped when no listener is given or the reply has no data object. The
                        // doctor id arrives as a string and is turned into an int for the
                        // callback.
                        if (pharmacyDoctorListener != null && baseResponse.getData() != null) {
                            pharmacyDoctorListener.singDoctorListener(baseResponse.getData().getDoctor_name(), Integer.valueOf(baseResponse.getData().getDoctor_id()));
                        }
                    } else if (jsonObject.getInt("res") == 2) {
                        BaseResponse<SignDoctorBean> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<SignDoctorBean>>() {
                        });
                        if (pharmacyDoctorListener != null && baseResponse.getData() != null) {
                            pharmacyDoctorListener.noSignDoctorListener(baseResponse.getData().getUrl());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 是否展示活动
     */
    private Call<HttpResult<PharmacyActivityBean>> activityCall;

    /**
     * Asks the Retrofit JSON service whether an activity runs in the stored city, and reports to
     * the listener on success.
     */
    public void getPharmacyActivity(final Context context, final OnPharmacyActivityListener onPharmacyActivityListener) {
        String cityCode = Constant.getValue(context, "city_code");
        // The call is kept in activityCall. Each new request replaces the previous reference.
        activityCall = HttpHelper.getJsonService().getPharmacyActivityInfo(cityCode);
        // enqueue runs the request in the background, and Retrofit delivers the callback
        // afterwards.
        activityCall.enqueue(new Callback<HttpResult<PharmacyActivityBean>>() {
            @Override
            public void onResponse(Call<HttpResult<PharmacyActivityBean>> call, Response<HttpResult<PharmacyActivityBean>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status or an empty body.
                // That case shows a failure toast through the application context and skips the
                // listener.
                HttpResult<PharmacyActivityBean> activity = response.body();
                if (activity == null) {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                    return;
                }
                // res == 1 passes the activity data to onActivityListener. Any other res calls
                // onShowedActivityListener instead.
                if (activity.getRes() == 1) {
                    if (onPharmacyActivityListener != null) {
                        onPharmacyActivityListener.onActivityListener(activity.getData());
                    }
                } else {
                    if (onPharmacyActivityListener != null) {
                        onPharmacyActivityListener.onShowedActivityListener();
                    }
                }
            }

            // Failures at the transport level, such as no connection or a timeout, show a
            // network-error toast on the caller's context and never reach the listener.
            @Override
            public void onFailure(Call<HttpResult<PharmacyActivityBean>> call, Throwable t) {
                Tool.showToast(context, "网络错误");
            }
        });
    }

    /**
     * Raw HttpResult, because the stock check reads only res and never a data payload.
     */
    private Call<HttpResult> stockCall;

    /**
     * Checks whether goods item gid is in stock in the stored city and reports one of two listener
     * callbacks.
     */
    public void getPharmacyStock(final Context context, int gid, final OnPharmacyStockListener pharmacyStockListener) {
        String cityCode = Constant.getValue(context, "city_code");
        stockCall = HttpHelper.getJsonService().checkPharmacyStock(gid, cityCode);
        stockCall.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                HttpResult pharmacyStockResult = response.body();
                // A null body, from a non-2xx status or an empty reply, shows a toast and calls
                // neither stock callback.
                if (pharmacyStockResult == null) {
                    Tool.showToast(context, "网络请求失败");
                    return;
                }
                // Only res == 1 counts as in stock. Every other res value is reported as no stock.
                if (pharmacyStockResult.getRes() == 1) {
                    if (pharmacyStockListener != null) {
                        pharmacyStockListener.onHaveStockListener();
                    }
                } else {
                    if (pharmacyStockListener != null) {
                        pharmacyStockListener.onNoStockListener();
                    }
                }
            }

            // Transport errors show a toast and call neither stock callback, so callers waiting
            // for a stock answer get none.
            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                Tool.showToast(context, "网络错误");
            }
        });
    }

    /**
     * 判断该药店是否开启
     *
     * @param citycode
     */
    public void isOpenMedicine(String citycode, final IsOpenPharmacyListener isOpenPharmacy) {
        // Besides city and user, the phone model and OS release are sent as device information.
        // The release is prefixed with a fixed label.
        AjaxParamsHeaders aph = new AjaxParamsHeaders();
        aph.put("citycode", citycode);
        aph.put("uid", Constant.getUserId(LCWebApplication._context));
        aph.put("devicename", android.os.Build.MODEL);
        aph.put("deviceversion", "Android系统版本号:" + android.os.Build.VERSION.RELEASE);
        // Declared final so the success callback can read the response cookies from this same
        // client.
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.IS_OPEN_PHARMACY, aph, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                // Unlike most methods here, network failures reach the caller through isNetError,
                // along with the throwable, error number and message.
                super.onFailure(t, errorNo, strMsg);
                if (isOpenPharmacy != null) {
                    isOpenPharmacy.isNetError(t, errorNo, strMsg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // Any cookie the server set on this response is copied into the WebView
                    // CookieManager for MAIN_URL, so later WebView loads of the site send it. An
                    // empty string means no cookie, and the copy is skipped.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(
                                LCWebApplication.MAIN_URL,
                                Tool.getResponeCookie(fh));
                    }
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // res == 1 reports the pharmacy as open, together with the shop list parsed
                    // from data.
                    if (jsonObject.getInt("res") == 1) {
                        if (isOpenPharmacy != null) {
                            BaseResponse<List<EventBusShopBean>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<EventBusShopBean>>>() {
                            });
                            isOpenPharmacy.isOpenListener(true, baseResponse.getData());
                        }
                    } else if (jsonObject.getInt("res") == 0) {
                        if (isOpenPharmacy != null) {
                            isOpenPharmacy.isOpenListener(false, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 扫条形码，获取对应药品
     *
     * @param context
     * @param barCode
     */
    public void getBarCodeMedicine(Context context, String barCode) {
        // Shows the shared progress dialog. Both the success and failure callbacks close it before
        // doing anything else, so it is dismissed even when parsing later fails.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The user id is read with the "user_id" key through Constant.getValue here, while other
        // methods call Constant.getUserId.
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("barcode", barCode);
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GET_MEDICINE_BY_BARCODE_URL, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Closed before parsing, so a JSONException cannot leave the dialog open.
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        // The reply's data is a list of Pharmacy entries, which is wrapped in
                        // EventBusMedicine with barCode set to true so subscribers know the result
                        // came from a scan.
                        BaseResponse<List<Pharmacy>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine eventBusMedicine = new EventBusMedicine();
                        eventBusMedicine.setBarCode(true);
                        eventBusMedicine.setPharmacies(baseResponse.getData());
                        EventBus.getDefault().post(eventBusMedicine);
                    } else if (jsonObject.getInt("res") == 0) {
                        // res == 0 posts the server's message as a bare String event, so any
                        // subscriber that takes a String receives it. A missing msg posts an empty
                        // string.
                        EventBus.getDefault().post(jsonObject.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据药品关键词 从接口获取对应的药品
     */
    public void getKeyWordsMedicine(Context context, String keyWords, String searchRequestUrl, String VoiceText) {
        // The URL comes from the caller, so one parsing path can serve different search endpoints.
        // Both the keyword and the recognised voice text are sent.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("keyword", keyWords);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", VoiceText);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        // Success and failure handling match getBarCodeMedicine, except that results are flagged
        // as not coming from a barcode.
        fh.post(searchRequestUrl, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine eventBusMedicine = new EventBusMedicine();
                        // barCode false marks these pharmacies as a text or voice search result.
                        eventBusMedicine.setBarCode(false);
                        eventBusMedicine.setPharmacies(baseResponse.getData());
                        EventBus.getDefault().post(eventBusMedicine);
                    } else if (jsonObject.getInt("res") == 0) {
                        // A String event carries the server's reason on res == 0, the same as in
                        // the other search methods.
                        EventBus.getDefault().post(jsonObject.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送从新解析的json数据
     */
    public void getMedicineNewAgreement(Context context, String json, String voiceText) {
        // Posts the caller's already-built JSON under the "jsons" key to the fixed
        // GET_NEW_MEDICINE endpoint, with the original voice text alongside.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("jsons", json);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", voiceText);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        // Replies are handled the same way as in the keyword search. Results go out as an
        // EventBusMedicine with barCode false, or as a String message on res == 0.
        fh.post(UrlManager.GET_NEW_MEDICINE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine eventBusMedicine = new EventBusMedicine();
                        // Shares the non-barcode flag, so subscribers cannot tell this result from
                        // a keyword search by the event alone.
                        eventBusMedicine.setBarCode(false);
                        eventBusMedicine.setPharmacies(baseResponse.getData());
                        EventBus.getDefault().post(eventBusMedicine);
                    } else if (jsonObject.getInt("res") == 0) {
                        EventBus.getDefault().post(jsonObject.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分析获取的json数据
     */
    public void sendjsonSemanticResult(Context context, String jsonSemantic) {
        // Sends semantic JSON under the same "jsons" key as getMedicineNewAgreement, but to
        // SEND_JSON_SEMANTIC and without any voice text.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("jsons", jsonSemantic);
        params.put("uid", Constant.getValue(context, "user_id"));
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        // The dialog closes on both paths. Parsed pharmacies and String messages are posted
        // exactly as in the other search methods.
        fh.post(UrlManager.SEND_JSON_SEMANTIC, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<List<Pharmacy>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        EventBusMedicine eventBusMedicine = new EventBusMedicine();
                        // barCode false again, so the same EventBusMedicine subscriber handles
                        // every search result path except barcode scans.
                        eventBusMedicine.setBarCode(false);
                        eventBusMedicine.setPharmacies(baseResponse.getData());
                        EventBus.getDefault().post(eventBusMedicine);
                    } else if (jsonObject.getInt("res") == 0) {
                        EventBus.getDefault().post(jsonObject.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取购物车数量
     *
     * @param context
     */
    public void getShopCarNum(Context context) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // Uses the same user and city keys as the search requests, but no dialog is shown, since
        // the count refreshes in the background.
        params.put("uid", Constant.getUserId(context));
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GET_SHOP_CAR_NUM, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        EventBusCarNum eventBusCarNum = new EventBusCarNum();
                        // Type 1 marks a cart count, as opposed to the refund count that
                        // getRefundNum posts with type 2.
                        eventBusCarNum.setType(1);
                        // A missing "num" is posted as -1, and res values other than 1 post
                        // nothing.
                        eventBusCarNum.setCarNum(jsonObject.optInt("num", -1));
                        eventBusCarNum.setMsg(jsonObject.optString("msg", ""));
                        EventBus.getDefault().post(eventBusCarNum);
                    } else if (jsonObject.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 添加商品到购物车
     *
     * @param context
     */
    public void addShopCar(Context context, String gid, String uId) {
        // The user id is taken from the caller, not from stored preferences, and is sent next to
        // the goods id gid.
        DialogUtil.getInstance().show(context, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("gid", gid);
        // If uId is null, what gets sent depends on how AjaxParamsHeaders handles null values.
        params.put("uid", uId);
        params.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.ADD_SHOP_CAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // An EventBusAddCar is posted for any parsed reply, whatever its res, so the
                    // subscriber decides success from res and msg.
                    EventBusAddCar eventBusAddCar = new EventBusAddCar();
                    eventBusAddCar.setMsg(jsonObject.optString("msg", ""));
                    // A missing "res" defaults to 0, and a missing msg to an empty string.
                    eventBusAddCar.setRes(jsonObject.optInt("res", 0));
                    EventBus.getDefault().post(eventBusAddCar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取类目列表
     *
     * @param context
     */
    public void getTypeListData(Context context) {
        // Sends only the city code. The category list does not depend on the user.
        AjaxParamsHeaders aph = new AjaxParamsHeaders();
        aph.put("citycode", Constant.getValue(context, "city_code"));
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GET_TYPE_LIST_URL, aph, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<List<DepartmentBean>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<DepartmentBean>>>() {
                        });
                        // On res == 1 the data list itself is posted. EventBus matches subscribers
                        // by the event's runtime class, so the DepartmentBean element type cannot
                        // set this apart from other list events.
                        EventBus.getDefault().post(baseResponse.getData());
                    } else if (jsonObject.getInt("res") == 0) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 没有找到相关药的上报
     *
     * @param context
     * @param text
     * @param keyword
     * @param type
     */
    public void updateLog(Context context, String text, String keyword, int type, String ext1) {
        // Reports a search that found nothing. type is sent as its decimal string, and ext1 is
        // passed through unchanged.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(context));
        params.put("citycode", Constant.getValue(context, "city_code"));
        params.put("text", text);
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("ext1", ext1);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.NO_MEDICINE_LOG, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // The reply is parsed only to catch malformed JSON, and the result is
                    // discarded. The caller is never told whether the log was accepted.
                    new JSONObject(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取gid
     *
     * @param context
     * @param uId
     * @param onRefrushCartGidsViewListener
     */
    public void getCartGids(Context context, String uId, final BaseFragment.OnRefrushCartGidsViewListener onRefrushCartGidsViewListener) {
        // Fetches the goods ids already in the cart, sending the city under "cityid" and the user
        // id given by the caller.
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("cityid", Constant.getValue(context, "city_code"));
        params.put("uid", uId);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GETCARTGIDS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // res == 1 passes the data as a list of id strings. res == 0 passes null to
                    // mean no cart data. Any other res calls nothing.
                    if (jsonObject.getInt("res") == 1) {
                        BaseResponse<List<String>> baseResponse = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<String>>>() {
                        });
                        onRefrushCartGidsViewListener.onPostEvent(baseResponse.getData());
                    } else if (jsonObject.getInt("res") == 0) {
                        // The listener must handle a null list, which is how the no-data case
                        // arrives.
                        onRefrushCartGidsViewListener.onPostEvent(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Gives empty bodies for both callbacks, so an anonymous subclass overrides only the one it
     * needs.
     */
    public static abstract class IsOpenPharmacyListener implements openPharmacyListener {
        @Override
        public void isOpenListener(boolean isOpenPharmacy, List<EventBusShopBean> eventBusShopBeens) {

        }

        @Override
        public void isNetError(Throwable t, int errorNo, String strMsg) {

        }
    }

    /**
     * 判断是否开启药店
     */
    public interface openPharmacyListener {
        /**
         * Called with true and the shop list when res is 1, or with false and null when res is 0.
         */
        void isOpenListener(boolean isOpenPharmacy, List<EventBusShopBean> eventBusShopBeens);

        /**
         * Called only for network failures in isOpenMedicine, not for a malformed reply.
         */
        void isNetError(Throwable t, int errorNo, String strMsg);
    }

    public interface PharmacyDoctorListener {
        /**
         * Receives the signed doctor's name and the numeric id parsed from the string doctor_id.
         */
        void singDoctorListener(String name, int id);

        /**
         * Receives the url returned when res is 2 and the user has no signed doctor.
         */
        void noSignDoctorListener(String url);
    }

    public interface OnPharmacyActivityListener {
        /**
         * Called with the reply's data when res is 1. The data may be null if the server sent
         * none.
         */
        void onActivityListener(PharmacyActivityBean pharmacyActivityBean);

        /**
         * Called for any non-1 res in a non-null body. Failures call neither method.
         */
        void onShowedActivityListener();
    }

    public interface OnPharmacyStockListener {
        /**
         * Called only when the stock reply has res == 1.
         */
        void onHaveStockListener();

        /**
         * Called for every other res in a non-null body. Network errors and null bodies only show
         * a toast.
         */
        void onNoStockListener();
    }
}
