/*
 * Feeds the pharmacy search and filter screen through ISreenView. It handles barcode lookup,
 * filtering by department, area, sales and hospital, the cart count, and adding goods to the cart,
 * each delegated to the PharmacyScreenModel from getInstance(). Callbacks touch the view only
 * while isDetachView() returns true. Barcode, filter and add-to-cart requests call showLoading
 * first. Each of their callbacks that forwards something calls hideLoading before passing on data,
 * an error message, a no-data notice or a success message. The cart count request shows no
 * indicator at all.
 */
package com.mitano.lancareweb.natives.pharmacy.presenter;

import android.content.Context;

import com.mitano.lancareweb.base.BasePresenter;
import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.model.ICarNumModel;
import com.mitano.lancareweb.natives.pharmacy.model.IScreenModel;
import com.mitano.lancareweb.natives.pharmacy.model.IShopCarModel;
import com.mitano.lancareweb.natives.pharmacy.model.PharmacyScreenModel;
import com.mitano.lancareweb.natives.pharmacy.view.ISreenView;

import java.util.List;

public class ScreenPresenter extends BasePresenter<ISreenView> {

    private PharmacyScreenModel screenModel;
    /**
     * Passed to every model call.
     */
    private Context context;

    public ScreenPresenter(Context context){
            this.context = context;
            screenModel = PharmacyScreenModel.getInstance();
        }

    //通过条形码搜索
    public void getBarCode(String ccbarcode){
            if (isDetachView()) {
                    getView().showLoading();
                }
            // The barcode string goes to the model unchanged.
            screenModel.getBarCodeResult(context, ccbarcode, new IBaseModel<Pharmacy>() {
                @Override
                public void onSuccess(Pharmacy pharmacy) {
                    if (isDetachView()){
                            getView().hideLoading();
                            // The Pharmacy result is unwrapped, and only its goods reach showData.
                            getView().showData(pharmacy.getGoods());
                        }
                }

                @Override
                public void onFaile(String err) {
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().showErrorMsg(err);
                        }
                }

                @Override
                public void onError(String err) {
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().showErrorMsg(err);
                        }
                }
            });
        }

    //筛选
    public void getScreenResult(String depart,String area,String sale,String hospitalId){
            if (isDetachView()) {
                    getView().showLoading();
                }
            // All four filter strings pass through as given. The model reports a list through
            // onSuccess and an empty result through the separate onNoData, which lets the view
            // show an empty state distinct from an error.
            screenModel.getScreenResult(context, depart, area, sale,hospitalId, new IScreenModel() {
                @Override
                public void onSuccess(List<MedicineBean> momList) {
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().showData(momList);
                        }
                }

                @Override
                public void onFaile(String err) {
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().showErrorMsg(err);
                        }
                }

                @Override
                public void onError(String err) {
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().showErrorMsg(err);
                        }
                }

                @Override
                public void onNoData() {
                    // Loading is hidden here as well, so the indicator does not stay up after an
                    // empty search.
                    if (isDetachView()){
                            getView().hideLoading();
                            getView().onNoData();
                        }
                }
            });
        }

    //购物车数量
    public void getCarNum(){
            // The count goes to showCarNum, this screen's counterpart of IMainView.onShopCarNum.
            // onSuccess forwards nothing.
            screenModel.getShopCarNum(context, new ICarNumModel() {
                @Override
                public void onSuccess(Object data) {

                    }

                @Override
                public void onFaile(String err) {
                        if (isDetachView()){
                                getView().showErrorMsg(err);
                            }
                    }

                @Override
                public void onError(String err) {
                        if (isDetachView()){
                                getView().showErrorMsg(err);
                            }
                    }

                @Override
                public void onShopCarNum(int carNum) {
                        if (isDetachView()){
                                getView().showCarNum(carNum);
                            }
                    }
            });
        }

    //添加购物车
    public void addCar(String goodsId){
            if (isDetachView()) {
                    getView().showLoading();
                }
            // Confirmation arrives through addCarSuccess with a message string. The generic
            // onSuccess forwards nothing to the view.
            screenModel.addShopCar(context, goodsId, new IShopCarModel() {
                @Override
                public void onSuccess(Object data) {

                    }

                @Override
                public void onFaile(String err) {
                        // Failures and errors both hide the indicator and show the message, the
                        // same as the other requests.
                        if (isDetachView()){
                                getView().hideLoading();
                                getView().showErrorMsg(err);
                            }
                    }

                @Override
                public void onError(String err) {
                        if (isDetachView()){
                                getView().hideLoading();
                                getView().showErrorMsg(err);
                            }
                    }

                @Override
                public void addCarSuccess(String msg) {
                        if (isDetachView()){
                                getView().hideLoading();
                                getView().addCarSuccess(msg);
                            }
                    }
            });
        }
    }
