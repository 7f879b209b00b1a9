/*
 * Callback contract for a shopping-cart count result, adding onShopCarNum to the shared IBaseModel
 * callbacks.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import com.mitano.lancareweb.base.IBaseModel;

public interface ICarNumModel extends IBaseModel {
    void onShopCarNum(int num);
}
