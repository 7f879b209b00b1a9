/*
 * Reads hmac strings: YLPacker.unpack turns each one into JSON, which is then read as either a
 * device or an eight-electrode resistance record. It also chooses the measuring algorithm the same
 * way a connection does, and converts users to BleUser. Unpack failures end in null for
 * parseDevice but in a JSONException for the resistance readers.
 */
package com.qn.device.out;

import android.text.TextUtils;
import android.util.Pair;

import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.EightResistanceData;
import com.yl.pack.YLPacker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.internal.common.util.AlgorithmUtils;

/**
 * hmac 数据的读取：hmac 需先经 YLPacker 解包
 */
class ScaleDataHelper {

    /**
     * 由 hmac 中的型号与 mac 构建设备；解包失败时返回 null
     */
    static QNBleDevice parseDevice(String hex) throws JSONException {
        String json = YLPacker.unpack(hex);
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        // optString gives "" for a missing key, so a device is still built, with an empty model or
        // mac, instead of failing.
        return new QNBleDevice().buildDevice(object.optString("model_id"), object.optString("mac"));
    }

    static BleUser toBleUser(QNUser user, boolean isUserScale) {
        // Passes the user as both receiver and argument, matching what QNUser.toBleUser reads.
        return user.toBleUser(user, isUserScale);
    }

    /**
     * 与连接时相同的算法选择：体型目标未对应算法时用设备默认算法，用户选定的算法优先
     */
    static int getMethod(QNUser user, QNBleDevice device) {
        int method = AlgorithmUtils.getShapeGoalType(user.getUserShape(), user.getUserGoal());
        // For example, a shape and goal mapping to 0 or 10 fall back to the device default, while
        // a positive result is kept.
        if (method <= 0 || method == 10) {
            method = device.getDefaultAlgorithm();
        }
        // A valid selfhood wins even over a usable shape/goal result: selfhood 3 gives 3 whatever
        // method holds.
        return user.isSelfhoodValid() ? user.getSelfhood() : method;
    }

    /**
     * first 为本次的八电极阻抗，second 为上一次的；没有上一次时 second 全为 0
     */
    static Pair<EightResistanceData, EightResistanceData> getResistancePair(String hex, String lastHex) throws JSONException {
        // lastHex is parsed before hex, so when both are bad the exception reported is the one for
        // lastHex. Empty or null lastHex gives weight 0, ten zero resistances and timestamp 0.
        EightResistanceData last = TextUtils.isEmpty(lastHex) ? new EightResistanceData(0, new int[10], 0) : parse(lastHex);
        return new Pair<>(parse(hex), last);
    }

    private static EightResistanceData parse(String hex) throws JSONException {
        String json = YLPacker.unpack(hex);
        if (json == null) {
            // Unpack failure is raised as JSONException, so callers handle one exception type for
            // both bad packing and bad JSON.
            throw new JSONException("unpack failed");
        }
        JSONObject object = new JSONObject(json);
        JSONArray array = object.getJSONArray("resistances");
        int[] resistances = new int[10];
        // The array needs at least ten entries; fewer throw JSONException from getInt, and any
        // beyond ten are ignored.
        for (int i = 0; i < resistances.length; i++) {
            resistances[i] = array.getInt(i);
        }
        // weight is required and throws if absent, while a missing timestamp reads as 0.
        return new EightResistanceData(object.getDouble("weight"), resistances, object.optLong("timestamp"));
    }
}
