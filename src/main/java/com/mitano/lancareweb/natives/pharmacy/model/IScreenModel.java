/*
 * Callback contract for screening results that are delivered as a medicine list, with a separate
 * hook for an empty result.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import com.mitano.lancareweb.base.IBaseModel;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public interface IScreenModel extends IBaseModel<List<MedicineBean>> {
    void onNoData();
}
