/*
 * Callback contract for adding to the cart, with a success hook taking a string.
 */
package com.mitano.lancareweb.natives.pharmacy.model;

import com.mitano.lancareweb.base.IBaseModel;

public interface IShopCarModel extends IBaseModel {
    void addCarSuccess(String oxid);
}
