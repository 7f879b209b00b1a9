/*
 * Sends the bar-code lookup, medicine screening and shopping-cart requests through Retrofit and
 * hands each result to a callback supplied by the caller. One lazily created instance is shared.
 * Each method builds its call from HttpHelper's JSON service with values read through
 * Constant.getValue, stores the call in a field and enqueues it. Responses follow one scheme: a
 * null body or a failure goes to onError, a res other than 1 goes to onFaile with the server
 * message, and a res of 1 takes a method-specific success path that may branch on an empty list.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import android.content.Context;

import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.ShopCarBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PharmacyScreenModel {
    private static PharmacyScreenModel instance;
    /**
     * Each field holds the latest call of its kind, and each new request overwrites its field.
     */
    private Call<HttpResult<List<Pharmacy>>> resultCall;
    private Call<HttpResult<List<MedicineBean>>> medicineCall;
    private Call<HttpResult> addShopCall;
    private Call<ShopCarBean> carNumCall;

    private PharmacyScreenModel(){

    }

    /**
     * Creates the instance lazily, locking only while the instance is still null and checking
     * again inside the lock.
     */
    public static PharmacyScreenModel getInstance(){
        if (instance == null){
            synchronized (PharmacyScreenModel.class){
                if (instance == null){
                    instance = new PharmacyScreenModel();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up a pharmacy by a scanned code for the stored user and city. The server returns a
     * list, but only its first element is delivered: a list of three pharmacies yields onSuccess
     * with the first one.
     */
    public void getBarCodeResult(Context context , String code ,final IBaseModel<Pharmacy> barCodeModel) {
        resultCall = HttpHelper.getJsonService().getBarCodeResult(Constant.getValue(context, "user_id") ,
                Constant.getValue(context, "city_code") , code);
        resultCall.enqueue(new Callback<HttpResult<List<Pharmacy>>>() {
            @Override
            public void onResponse( Call<HttpResult<List<Pharmacy>>> call , Response<HttpResult<List<Pharmacy>>> response) {
                HttpResult<List<Pharmacy>> result = response.body();
                // A null body, as Retrofit gives for a non-success HTTP status, is reported as a
                // network error.
                if (result == null){
                    if (barCodeModel != null){
                        barCodeModel.onError("网络错误！");
                    }
                    return;
                }
                if (result.getRes() == 1){
                    if (barCodeModel != null){
                        // A successful but empty list counts as a failure, and the server message
                        // is passed to onFaile.
                        if (result.getData().size() == 0){
                            barCodeModel.onFaile(result.getMsg());
                        }else {
                            barCodeModel.onSuccess(result.getData().get(0));
                        }
                    }
                }else {
                    if (barCodeModel != null){
                        barCodeModel.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure( Call<HttpResult<List<Pharmacy>>> call , Throwable t) {
                if (barCodeModel != null){
                    barCodeModel.onError("网络错误！");
                }
            }
        });
    }

    /**
     * Searches medicines by code, keyword, medicineInfo and sortType. All four are forwarded
     * unchanged, after the stored city code.
     */
    public void getScreenResult(Context context , String code , String keyword , String medicineInfo , String sortType , final IScreenModel screenModel) {
        medicineCall = HttpHelper.getJsonService().getScreenInfo(Constant.getValue(context, "city_code") , code , keyword , medicineInfo , sortType);
        medicineCall.enqueue(new Callback<HttpResult<List<MedicineBean>>>() {
            @Override
            public void onResponse( Call<HttpResult<List<MedicineBean>>> call, Response<HttpResult<List<MedicineBean>>> response) {
                HttpResult<List<MedicineBean>> result = response.body();
                if (result == null){
                    if (screenModel != null){
                        screenModel.onError("网络错误！");
                    }
                    return;
                }
                if (result.getRes() == 1){
                    if (screenModel != null){
                        // An empty successful list calls onNoData instead of onSuccess, so an
                        // empty result stays distinct from both success and failure.
                        if (result.getData().size() == 0){
                            screenModel.onNoData();
                        }else {
                            screenModel.onSuccess(result.getData());
                        }
                    }
                }else {
                    if (screenModel != null){
                        screenModel.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure( Call<HttpResult<List<MedicineBean>>> call, Throwable t) {
                if (screenModel != null){
                    screenModel.onError("网络错误！");
                }
            }
        });
    }

    /**
     * Adds the item identified by code to the cart of the stored user in the stored city. The call
     * uses a raw HttpResult, so only res and msg are read.
     */
    public void addShopCar(Context context , String code , final IShopCarModel shopCarModel) {
        addShopCall = HttpHelper.getJsonService().addShopCar(code , Constant.getValue(context, "user_id") , Constant.getValue(context, "city_code"));
        addShopCall.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse( Call<HttpResult> call , Response<HttpResult> response) {
                HttpResult result = response.body();
                if (result == null){
                    if (shopCarModel != null){
                        shopCarModel.onError("网络错误！");
                    }
                    return;
                }
                if (result.getRes() == 1){
                    //加入购物车成功
                    if (shopCarModel != null){
                        // addCarSuccess receives the server message as its argument, not a data
                        // field.
                        shopCarModel.addCarSuccess(result.getMsg());
                    }
                }else {
                    if (shopCarModel != null){
                        shopCarModel.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure( Call<HttpResult> call , Throwable t) {
                if (shopCarModel != null){
                    shopCarModel.onError("网络错误！");
                }
            }
        });
    }

    /**
     * Same cart-count request and routing as PharmacyMainModel.getShopCarNum: res 1 passes getNum
     * to onShopCarNum, any other res goes to onFaile, and a null body or failure goes to onError.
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
                        // For example, a reply with res 1 and num 3 calls onShopCarNum(3).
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
