/*
 * Stores one blood pressure and heart rhythm reading as a LitePal table row, together with the
 * measuring user, the device type and the measure time. saveData first deletes other stored rows
 * that share the measure time, then updates or inserts this row, so the table keeps at most one
 * row per measure time as long as every save goes through it. compareTo orders readings by measure
 * time for sorting.
 */
package com.mitano.lancareweb.natives.dao;

import android.util.Log;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BpDataInfo extends DataSupport implements Comparable<BpDataInfo>{

    private int id;
    //血压
    private int mSystolic;
    private int mDiastolic;
    private int mPulse;
    //心电
    private int mArrhythmiaFlg;
    private int mBmFlg;
    private int mCwsFlg;
    //测量用户
    private int mMeasureUser = 1;
    //测量时间
    private long mMeasureTime;
    //devicetype
    private String mDeviceType = "";
    private int mAfibMode;
    private int mAfibFlg;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getmSystolic() {
        return mSystolic;
    }

    public void setmSystolic(int mSystolic) {
        this.mSystolic = mSystolic;
    }

    public int getmDiastolic() {
        return mDiastolic;
    }

    public void setmDiastolic(int mDiastolic) {
        this.mDiastolic = mDiastolic;
    }

    public int getmPulse() {
        return mPulse;
    }

    public void setmPulse(int mPulse) {
        this.mPulse = mPulse;
    }

    public int getmArrhythmiaFlg() {
        return mArrhythmiaFlg;
    }

    public void setmArrhythmiaFlg(int mArrhythmiaFlg) {
        this.mArrhythmiaFlg = mArrhythmiaFlg;
    }

    public int getmBmFlg() {
        return mBmFlg;
    }

    public void setmBmFlg(int mBmFlg) {
        this.mBmFlg = mBmFlg;
    }

    public int getmCwsFlg() {
        return mCwsFlg;
    }

    public void setmCwsFlg(int mCwsFlg) {
        this.mCwsFlg = mCwsFlg;
    }

    public int getmMeasureUser() {
        return mMeasureUser;
    }

    /**
     * A 0 argument is ignored and the previous user stays, which for a new record is the default
     * 1. Example: setmMeasureUser(0) followed by getmMeasureUser() returns 1.
     */
    public void setmMeasureUser(int mMeasureUser) {
        if(mMeasureUser!=0){
            this.mMeasureUser = mMeasureUser;
        }
    }

    public long getmMeasureTime() {
        return mMeasureTime;
    }

    public void setmMeasureTime(long mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public int getmAfibMode() {
        return mAfibMode;
    }

    public void setmAfibMode(int mAfibMode) {
        this.mAfibMode = mAfibMode;
    }

    public int getmAfibFlg() {
        return mAfibFlg;
    }

    public void setmAfibFlg(int mAfibFlg) {
        this.mAfibFlg = mAfibFlg;
    }

    public static List<BpDataInfo> getAllBpDataInfo() {
        // Reads every stored row of this table with no condition or ordering. filter calls it on
        // each save, so the cost grows with the size of the table.
        return DataSupport.findAll(BpDataInfo.class);
    }

    // 删除与给定记录测量时间相同的已存记录
    public static void filter(BpDataInfo mItem) {
        // Loads every stored row. Only the measure time is compared, so rows from another device
        // or user with the same time are deleted too. The given record's own row is kept.
        List<BpDataInfo> list = BpDataInfo.getAllBpDataInfo();
        for (BpDataInfo item:
             list) {
            if(mItem.getmMeasureTime() == item.getmMeasureTime() && item.getId() != mItem.getId()){
                item.delete();
            }
        }
    }

    public void saveData(){
        // filter runs first and removes every other row with this measure time. Every saveOrUpdate
        // condition includes mMeasureTime, so only this record's own row can still match.
        filter(this);
        // saveOrUpdate updates the rows that match all six conditions, or inserts this record when
        // none match. The numeric values are passed as strings because the condition arguments are
        // strings. Example: resaving a reading with the same time, device, user and three values
        // updates the existing row instead of adding a new one.
        saveOrUpdate("mMeasureTime = ? and mDeviceType = ? and mMeasureUser = ? and mSystolic = ? and mDiastolic = ? and mPulse = ?",String.valueOf(mMeasureTime),mDeviceType,String.valueOf(mMeasureUser),String.valueOf(mSystolic),String.valueOf(mDiastolic),String.valueOf(mPulse));
    }
    @Override
    public int compareTo(BpDataInfo bpDataInfo) {
        // Logs both times at error level on every comparison, so sorting a long list writes one
        // log line per comparison.
        Log.e("compareTo","time : "+bpDataInfo.getmMeasureTime()+" ** "+mMeasureTime);
        // Equal times return 0. Readings are ordered by ascending time.
        if(mMeasureTime>bpDataInfo.getmMeasureTime()){
            return 1;
        }else if(mMeasureTime<bpDataInfo.getmMeasureTime()){
            return -1;
        }else {
            return 0;
        }
    }
}
