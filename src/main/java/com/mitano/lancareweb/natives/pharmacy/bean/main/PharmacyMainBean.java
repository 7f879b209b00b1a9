/*
 * Groups four lists and a notice string into one object: banner entries, category entries and two
 * separate lists of MedicineBean. Each setter keeps the list reference it is given and each getter
 * returns that same reference, so callers share one list and see each other's changes. A field
 * never set stays null rather than empty, so readers must check for null before iterating.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.main;

import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import java.util.List;

public class PharmacyMainBean {
    private List<PharmacyBannerBean> slidelist;
    private List<PharmacyDepartBean> drugcate;
    private List<MedicineBean> activitylist;
    private List<MedicineBean> helpdruglist;
    private String shop_notice;

    public List<PharmacyBannerBean> getSlidelist() {
        return slidelist;
    }

    public void setSlidelist(List<PharmacyBannerBean> slidelist) {
        this.slidelist = slidelist;
    }

    public List<PharmacyDepartBean> getDrugcate() {
        return drugcate;
    }

    public void setDrugcate(List<PharmacyDepartBean> drugcate) {
        this.drugcate = drugcate;
    }

    public List<MedicineBean> getActivitylist() {
        return activitylist;
    }

    public void setActivitylist(List<MedicineBean> activitylist) {
        this.activitylist = activitylist;
    }

    public List<MedicineBean> getHelpdruglist() {
        return helpdruglist;
    }

    public void setHelpdruglist(List<MedicineBean> helpdruglist) {
        this.helpdruglist = helpdruglist;
    }

    public String getShop_notice() {
        return shop_notice;
    }

    public void setShop_notice(String shop_notice) {
        this.shop_notice = shop_notice;
    }
}
