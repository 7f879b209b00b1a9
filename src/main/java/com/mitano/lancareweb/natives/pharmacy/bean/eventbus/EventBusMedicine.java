/*
 * Carries a list of Pharmacy objects plus a flag marking where the list came from. The setter
 * keeps the given list reference, so later changes to that list are seen through getPharmacies.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import java.util.List;

// barCode = true 为扫码结果
public class EventBusMedicine {
    private boolean barCode;
    private List<Pharmacy> pharmacies;

    public boolean isBarCode() {
        return barCode;
    }

    public void setBarCode(boolean barCode) {
        this.barCode = barCode;
    }

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }

    public void setPharmacies(List<Pharmacy> pharmacies) {
        this.pharmacies = pharmacies;
    }
}
