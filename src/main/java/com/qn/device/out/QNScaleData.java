/*
 * One measurement, held as a map keyed by indicator type that convertData builds from the scale
 * model, with the device, user and measure time kept alongside. The LinkedHashMap keeps items in
 * insertion order, which here is ascending type. Calling convertData again overwrites every item
 * and field.
 */
package com.qn.device.out;

import com.qingniu.scale.model.BleScaleData;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次测量的结果，按指标类型取值：
 * 1 体重，2 BMI，3 体脂率，4 皮下脂肪率，5 内脏脂肪等级，6 体水分率，7 骨骼肌率，8 骨量，9 基础代谢，
 * 10 体型，11 蛋白质，13 肌肉量，14 体年龄，15 健康评分，16 心率，17 心脏指数，31 肌肉率
 */
public class QNScaleData {
    /**
     * Keyed by indicator type, so each type holds one item and a later put for the same type
     * replaces the earlier one.
     */
    private final Map<Integer, QNScaleItemData> items = new LinkedHashMap<>();
    private QNBleDevice device;
    private QNUser user;
    private Date measureTime;
    private String curOriginResistances;

    /**
     * 由秤数据构建全部指标：秤未测出的指标记为 0（只测了体重时，体脂率为 0）
     */
    void convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        this.device = device;
        this.user = user;
        this.measureTime = data.getMeasureTime();
        // Type 12 and types 18 to 30 are never filled, so getItem returns null for them.
        put(1, data.getWeight());
        put(2, data.getBmi());
        put(3, data.getBodyFat());
        put(4, data.getSubcutaneousFat());
        put(5, data.getVisceralFat());
        put(6, data.getWater());
        put(7, data.getSkeletalMuscle());
        put(8, data.getBoneMass());
        put(9, data.getBmr());
        put(10, data.getBodyShape());
        put(11, data.getProtein());
        put(13, data.getMuscleMass());
        put(14, data.getBodyAge());
        put(15, data.getScore());
        put(16, data.getHeartRate());
        put(17, data.getHeartIndex());
        put(31, data.getMuscleRate());
    }

    /**
     * 体质推算只有体重及由身高推出的指标
     */
    QNScaleData convertDataWithPhysiqueCalculation(BleScaleData data) {
        // Passes a null device and user, so both stay null on the result.
        convertData(null, data, null);
        return this;
    }

    private void put(int type, double value) {
        items.put(type, new QNScaleItemData(type, value));
    }

    void setCur_origin_resistances(String resistances) {
        this.curOriginResistances = resistances;
    }

    /**
     * 没有该类型的指标时返回 null
     */
    public QNScaleItemData getItem(int type) {
        return items.get(type);
    }

    public Date getMeasureTime() {
        return measureTime;
    }
}
