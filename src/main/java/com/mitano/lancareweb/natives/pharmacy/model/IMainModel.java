/*
 * Callback contract for main-page data, typed on MedicineBean, with an extra hook that receives
 * the help medicine list.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public interface IMainModel extends IBaseModel<MedicineBean> {
    void onPharmacyHelpData(List<MedicineBean> list);
}
