/*
 * Pairs a list of ClinicsEntity with a list of MealEntity. The setters store the caller's list
 * objects themselves, so later edits to those lists show here too, and each list is null until it
 * is set.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MealClinicEntity implements Serializable {

    private ArrayList<ClinicsEntity> clinics;
    private ArrayList<MealEntity> vippackages;

    public ArrayList<ClinicsEntity> getClinics() {
        return clinics;
    }

    public void setClinics(ArrayList<ClinicsEntity> clinics) {
        this.clinics = clinics;
    }

    public ArrayList<MealEntity> getVippackages() {
        return vippackages;
    }

    public void setVippackages(ArrayList<MealEntity> vippackages) {
        this.vippackages = vippackages;
    }
}
