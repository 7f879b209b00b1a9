// Stand-in for the QN SDK measurement record: holds what the scale measured; the maker's body-composition formulas are not rebuilt (BMI only).
package com.qingniu.scale.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Values the scale measured. The calc and init methods stand for the maker's body-composition
 * algorithms, which are not rebuilt: they work out BMI from weight and height only, and the
 * encrypted-resistance helpers decode nothing (0).
 */
public class BleScaleData implements Serializable {
    private String mac;
    private Date measureTime;
    private double weight, height, bmi, bodyFat, subcutaneousFat, visceralFat, water, skeletalMuscle, boneMass, bmr,
            bodyShape, protein, muscleMass, bodyAge, score, heartIndex, muscleRate;
    private int heartRate, method, resistance50, resistance500, trueResistance50, trueResistance500;

    public void init(int method, BleUser user, int unused) {
        this.method = method;
        calcBmi(user.getHeight());
    }

    public void calcSpecialtyBodyDataFit(int afterSync, int height, int gender, int age, double weight,
                                         int rh20, int lh20, int t20, int rf20, int lf20,
                                         int rh100, int lh100, int t100, int rf100, int lf100, double lastWeight,
                                         int lastRh20, int lastLh20, int lastT20, int lastRf20, int lastLf20,
                                         int lastRh100, int lastLh100, int lastT100, int lastRf100, int lastLf100,
                                         int unused, long timestamp, long lastTimestamp) {
        calcBmi(height);
    }

    public void initWithSecAthlete(int pwsCompare, int height, int age, int gender, int athleteType, double adjustProtein) {
        calcBmi(height);
    }

    public static double getAdjustProtein() {
        return 0;
    }

    public double calcCalibrationPublicResistance(double weight, int resistance) {
        return 0;
    }

    public double calcDecryptPublicResistance(double weight, int resistance) {
        return 0;
    }

    /** BMI = kg / m², one decimal; no height leaves it unset. */
    private void calcBmi(int heightCm) {
        if (heightCm > 0) {
            bmi = Math.round(weight / Math.pow(heightCm / 100.0, 2) * 10) / 10.0;
        }
    }

    public String getMac() { return mac; }

    public void setMac(String mac) { this.mac = mac; }

    public Date getMeasureTime() { return measureTime; }

    public void setMeasureTime(Date measureTime) { this.measureTime = measureTime; }

    public double getWeight() { return weight; }

    public void setWeight(double weight) { this.weight = weight; }

    public void setHeight(double height) { this.height = height; }

    public double getBmi() { return bmi; }

    public void setBmi(double bmi) { this.bmi = bmi; }

    public double getBodyFat() { return bodyFat; }

    public void setBodyFat(double bodyFat) { this.bodyFat = bodyFat; }

    public double getSubcutaneousFat() { return subcutaneousFat; }

    public double getVisceralFat() { return visceralFat; }

    public double getWater() { return water; }

    public double getSkeletalMuscle() { return skeletalMuscle; }

    public double getBoneMass() { return boneMass; }

    public double getBmr() { return bmr; }

    public double getBodyShape() { return bodyShape; }

    public double getProtein() { return protein; }

    public double getMuscleMass() { return muscleMass; }

    public double getBodyAge() { return bodyAge; }

    public double getScore() { return score; }

    public double getHeartIndex() { return heartIndex; }

    public double getMuscleRate() { return muscleRate; }

    public int getHeartRate() { return heartRate; }

    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }

    public void setMethod(int method) { this.method = method; }

    public void setResistance50(int resistance50) { this.resistance50 = resistance50; }

    public void setResistance500(int resistance500) { this.resistance500 = resistance500; }

    public void setTrueResistance50(int v) { trueResistance50 = v; }

    public void setTrueResistance500(int v) { trueResistance500 = v; }
}
