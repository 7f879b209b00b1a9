/*
 * Drives the pharmacy home screen. Each public method asks the PharmacyMainModel for data and
 * passes the asynchronous outcome on to the attached IMainView. Every callback first checks
 * isDetachView() and touches the view only when that returns true, so a result that arrives after
 * the check fails is dropped. Only the home-data request shows and hides a loading indicator. The
 * cart count and paged list requests report their data or an error message without one.
 */
package com.mitano.lancareweb.natives.pharmacy.presenter;

import android.content.Context;

import com.mitano.lancareweb.base.BasePresenter;
import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyMainBean;
import com.mitano.lancareweb.natives.pharmacy.model.ICarNumModel;
import com.mitano.lancareweb.natives.pharmacy.model.IMainModel;
import com.mitano.lancareweb.natives.pharmacy.model.PharmacyMainModel;
import com.mitano.lancareweb.natives.pharmacy.view.IMainView;

import java.util.List;

public class PharmacyPresenter extends BasePresenter<IMainView> {

    /**
     * Kept because every request method hands it to the model.
     */
    private Context context;
    private PharmacyMainModel mainModel;

    public PharmacyPresenter(Context context){
        this.context = context;
        mainModel = PharmacyMainModel.getInstance();
    }

    //获取首页数据
    public void getPharmacyData(String hospitalId){
        if (isDetachView()) {
                // Loading is shown only when the view check passes. Each of the three outcomes
                // below calls hideLoading again, so the indicator is cleared whichever way the
                // request ends, provided the check still passes then.
                getView().showLoading();
            }
        // The hospital id is passed after the callback, as the model's parameter order requires.
        mainModel.getMainResult(context, new IBaseModel<PharmacyMainBean>() {
            @Override
            public void onSuccess(PharmacyMainBean pharmacyMainBean) {
                if (isDetachView()){
                    getView().hideLoading();
                    getView().showData(pharmacyMainBean);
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
        },hospitalId);
    }


    //购物车数量
    public void getCarNum(){
        // No loading indicator is shown for this request. The count reaches the view only through
        // onShopCarNum, and onSuccess leaves the view untouched.
        mainModel.getShopCarNum(context, new ICarNumModel() {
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
                    getView().onShopCarNum(carNum);
                }
            }
        });
    }

    //开惠领首页数据
    public void getPharmacyHelpData(int page,String hospitalId){
        // The page number is passed through unchanged. Each delivered list goes to
        // onPageMedicineData, so the view decides whether a page is appended or replaces the list.
        mainModel.getHelpData(context, page, new IMainModel() {
            @Override
            public void onPharmacyHelpData(List<MedicineBean> data) {
                if (isDetachView()){
                    getView().onPageMedicineData(data);
                }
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

            // Only onPharmacyHelpData forwards results; a single-item onSuccess does nothing.
            @Override
            public void onSuccess(MedicineBean data) {

            }

        },hospitalId);
    }
}
