/*
 * Callbacks ScreenPresenter uses: a medicine list through the base view, plus an empty-result
 * notice, add-to-cart confirmation and the cart count.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import com.mitano.lancareweb.base.IBaseView;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public interface ISreenView extends IBaseView<List<MedicineBean>> {
    void onNoData();

    void addCarSuccess(String msg);

    void showCarNum(int carNum);
}
