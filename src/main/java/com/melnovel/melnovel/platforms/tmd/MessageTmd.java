/*
 * Maps a check type and a device status code to a message map built from an ErrorObj, which holds
 * a description and an operation hint. Only Bf, Ub and Gh have tables. Other check types, and
 * codes a table lacks, fall back to an unknown-information entry that keeps the given code.
 */
package com.melnovel.melnovel.platforms.tmd;

import com.melnovel.melnovel.core.enums.LocalCheckEnum;
import com.melnovel.melnovel.core.models.ErrorObj;

import java.util.HashMap;

final class MessageTmd {

    public MessageTmd() {
    }

    /**
     * A null status matches no table entry and gets the fallback, but a null localCheckEnum throws
     * NullPointerException at the switch.
     */
    public static HashMap lookup(LocalCheckEnum localCheckEnum, Integer checkStuatus) {
        ErrorObj errorObj = new ErrorObj(
                checkStuatus,
                "未知信息",
                "无操作建议"
        );
        switch (localCheckEnum) {
            case Bf:
                return BF_MESSAGES.getOrDefault(checkStuatus, errorObj).toMap();
            case Ub:
                return UB_MESSAGES.getOrDefault(checkStuatus, errorObj).toMap();
            case Gh:
                return GH_MESSAGES.getOrDefault(checkStuatus, errorObj).toMap();
        }
        return errorObj.toMap();
    }

    /**
     * Bf codes 0 to 3 follow a blood-drop test, from waiting for blood to too little blood.
     */
    public static final HashMap<Integer, ErrorObj> BF_MESSAGES = new HashMap<Integer, ErrorObj>() {
        {
            put(0, new ErrorObj(0, "正在等待滴血", "请滴血"));
            put(1, new ErrorObj(1, "正在检测滴血量", "正在测量检测血液中"));
            put(2, new ErrorObj(2, "滴血完成", "请等待测量反馈"));
            put(3, new ErrorObj(3, "滴血不足（血脂）", "请重新滴血"));
        }
    };


    public static final HashMap<Integer, ErrorObj> UB_MESSAGES = new HashMap<Integer, ErrorObj>() {
        {
            put(1, new ErrorObj(1, "自检完成", "请继续操作"));
        }
    };

    /**
     * Gh codes 0x61 to 0x69 step through card insertion, the calibration request, and the buffer
     * and blood sample steps.
     */
    public static final HashMap<Integer, ErrorObj> GH_MESSAGES = new HashMap<Integer, ErrorObj>() {
        {
            put(0x61, new ErrorObj(0x61, "插入检测卡", "请插入检测卡"));
            put(0x62, new ErrorObj(0x62, "请求校准信息", "请请求校准信息"));
            put(0x63, new ErrorObj(0x63, "添加缓冲液A", "请添加缓冲液A"));
            put(0x64, new ErrorObj(0x64, "添加血样", "请添加血样"));
            put(0x65, new ErrorObj(0x65, "添加缓冲液B", "请添加缓冲液B"));
            put(0x66, new ErrorObj(0x66, "缓冲液A已加入", "请缓冲液A已加入"));
            put(0x67, new ErrorObj(0x67, "血样正在添加", "请血样正在添加"));
            put(0x68, new ErrorObj(0x68, "血样添加完成", "请血样添加完成"));
            put(0x69, new ErrorObj(0x69, "缓冲液B已加入", "请缓冲液B已加入"));
        }
    };
}
