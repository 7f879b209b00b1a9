/*
 * Holds two optional keys as String fields with getters and setters; either may be null, and
 * nothing here enforces that exactly one of them is set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

// 语义结果: 疾病/症状(sickKey) 或 药品名(medicineKey)
public class Result {
    private String sickKey;
    private String medicineKey;

    public String getSickKey() {
        return sickKey;
    }

    public void setSickKey(String sickKey) {
        this.sickKey = sickKey;
    }

    public String getMedicineKey() {
        return medicineKey;
    }

    public void setMedicineKey(String medicineKey) {
        this.medicineKey = medicineKey;
    }
}
