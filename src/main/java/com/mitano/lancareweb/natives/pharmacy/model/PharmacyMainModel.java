/*
 * Sends the pharmacy main-page requests through Retrofit and reports each outcome to a callback
 * supplied by the caller. One lazily created instance is shared. Each method builds a call from
 * HttpHelper's JSON service, using values read through Constant.getValue, stores it in a field and
 * enqueues it asynchronously. Every response is routed the same way: a missing body or a transport
 * failure goes to onError, a res of 1 goes to a success callback, and any other res goes to
 * onFaile with the server message.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import android.content.Context;

import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.ShopCarBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyMainBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PharmacyMainModel {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PharmacyMainModel instance;
    /**
     * Each Call field keeps the most recent request of its kind, and starting a new request
     * replaces the reference.
     */
    private Call<HttpResult<PharmacyMainBean>> resultCall;
    private Call<HttpResult<List<MedicineBean>>> medicineCall;
    private Call<ShopCarBean> carNumCall;

    private PharmacyMainModel(){

    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static PharmacyMainModel getInstance(){
        if (instance == null){
            synchronized (PharmacyMainModel.class){
                if (instance == null){
                    instance = new PharmacyMainModel();
                }
            }
        }
        return instance;
    }

    /**
     * Requests main-page data for the stored city code and the given bar code. If res is 1 but
     * data is null, none of the callbacks fires, so the caller is never notified.
     */
    public void getMainResult(Context context , final IBaseModel<PharmacyMainBean> mainModel , String barCode) {
        resultCall = HttpHelper.getJsonService().getPharmacyMainInfo(Constant.getValue(context , "city_code" ) , barCode);
        resultCall.enqueue(new Callback<HttpResult<PharmacyMainBean>>() {
            @Override
            public void onResponse( Call<HttpResult<PharmacyMainBean>> call , Response<HttpResult<PharmacyMainBean>> response) {
                HttpResult<PharmacyMainBean> result = response.body();
                // Retrofit leaves the body null for a non-success HTTP status or an empty body, so
                // this case is reported as a network error rather than as a server refusal.
                if (result == null){
                    if (mainModel != null){
                        mainModel.onError("网络错误！");
                    }
                    return;
                }
                // res 1 marks success. For example, a reply with res 0 and msg set sends that msg
                // to onFaile.
                if (result.getRes() == 1){
                    if (mainModel != null){
                        if (result.getData() != null){
                            mainModel.onSuccess(result.getData());
                        }
                    }
                }else {
                    if (mainModel != null){
                        mainModel.onFaile(result.getMsg());
                    }
                }
            }

            // Transport problems end here, such as no connection or a response that cannot be
            // converted. They report the same fixed text as a null body, so callers cannot tell
            // the two cases apart.
            @Override
            public void onFailure( Call<HttpResult<PharmacyMainBean>> call , Throwable t) {
                if (mainModel != null){
                    mainModel.onError("网络错误！");
                }
            }
        });
    }

    /**
     * Fetches the help medicine list. buyType is sent as its decimal string (2 becomes "2"),
     * together with the city code and areaId.
     */
    public void getHelpData(Context context , int buyType , final IMainModel mainModel , String areaId) {
        medicineCall = HttpHelper.getJsonService().getPharmacyHelpInfo(Constant.getValue(context , "city_code" ) ,String.valueOf(buyType) , areaId);
        medicineCall.enqueue(new Callback<HttpResult<List<MedicineBean>>>() {
            @Override
            public void onResponse( Call<HttpResult<List<MedicineBean>>> call , Response<HttpResult<List<MedicineBean>>> response) {
                HttpResult<List<MedicineBean>> result = response.body();
                if (result == null){
                    if (mainModel != null){
                        mainModel.onError("网络错误！");
                    }
                    return;
                }
                if (result.getRes() == 1){
                    if (mainModel != null){
                        // Unlike getMainResult, the data is passed on even when it is null, so
                        // onPharmacyHelpData has to accept a null list.
                        mainModel.onPharmacyHelpData(result.getData());
                    }
                }else {
                    if (mainModel != null){
                        mainModel.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure( Call<HttpResult<List<MedicineBean>>> call , Throwable t) {
                if (mainModel != null){
                    mainModel.onError("网络错误！");
                }
            }
        });
    }

    /**
     * Fetches the cart count for the stored user and city values. PharmacyScreenModel contains the
     * same logic.
     */
    public void getShopCarNum(Context context , ICarNumModel iCarNumModel) {
        carNumCall = HttpHelper.getJsonService().getShopCarNum(Constant.getValue(context , "user_id" ) , Constant.getValue(context , "city_code" ));
        carNumCall.enqueue(new Callback<ShopCarBean>() {
            @Override
            public void onResponse( Call<ShopCarBean> call , Response<ShopCarBean> response) {
                ShopCarBean carBean = response.body();
                if (carBean == null){
                    if (iCarNumModel != null){
                        iCarNumModel.onError("网络错误！");
                    }
                    return;
                }
                if (carBean.getRes() == 1){
                    if (iCarNumModel != null){
                        // The count reaches the callback only when res is 1.
                        iCarNumModel.onShopCarNum(carBean.getNum());
                    }
                }else {
                    if (iCarNumModel != null){
                        iCarNumModel.onFaile(carBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure( Call<ShopCarBean> call , Throwable t) {
                if (iCarNumModel != null){
                    iCarNumModel.onError("网络错误！");
                }
            }
        });
    }
}
