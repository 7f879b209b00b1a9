/*
 * Callbacks PharmacyPresenter uses for the home screen: the base view's data, loading and error
 * methods, plus the cart count and each page of medicines.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import com.mitano.lancareweb.base.IBaseView;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyMainBean;

import java.util.List;

public interface IMainView extends IBaseView<PharmacyMainBean> {

    void onShopCarNum(int carNum);

    void onPageMedicineData(List<MedicineBean> medicineList);
}
