/*
 * Mutable set of parameters passed to commands when they are sent, such as units, heart-rate
 * limits, weather and temperature values, and the history user, type and index. The history-detail
 * command in Check reads those history fields. The class also holds two static tables that
 * translate between a data-type number and a device code, each the inverse of the other.
 */
package com.melnovel.melnovel.core.models;

import java.util.HashMap;

public final class ParmsModel {

    public int time = 0;
    public String lowTemp = "";
    public String highTemp = "";
    public String curTemp = "";

    public Integer weatherType = 1;
    public int maxTempFloat;
    public int maxTempInteger;
    public int minTempFloat;
    public int minTempInteger;
    public int tempFloat;
    public int tempInt;
    public int weightUnit;
    public Integer leftOrRight;
    public int testType;
    public int uricAcidUnit;
    public int temperatureUnit;
    public int bloodSugarUnit;
    public Integer target = 1;
    public Integer sleepHour = 8;
    public Integer sleepMinute = 0;

    public int langType;
    public long millis;
    public int timeFormat;
    public int distanceUnit;
    public Integer interval = 1;
    public Integer alarmValue = 1;
    public Integer sportSwitch;
    public Integer sportType;
    public Integer highHeart = 180;
    public Integer lowHeart = 50;
    public Integer screenLevel = 3;
    public boolean sportRealOpen;
    public boolean on_off;
    public int temp;
    /**
     * These three start at 1 and feed the history-detail frame, and setting any of them to null
     * makes that command throw when it runs.
     */
    public Integer historyIndex = 1;
    public Integer historyUser = 1;
    public Integer historyType = 1;
    public Integer dataType;

    public String wifiName = "";
    // data type -> device code
    public static final HashMap dataTypeCodes = new HashMap<Integer, Integer>() {
        {
            put(0, 1282);
            put(1, 1284);
            put(2, 1286);
            put(3, 1288);
            put(4, 1289);
            put(5, 1325);
            put(6, 1329);
            put(10, 1344);
            put(11, 1345);
            put(12, 1346);
            put(13, 1347);
            put(14, 1348);
            put(15, 1356);
        }
    };

    /**
     * Looks up the device code for dataType, so dataType 5 gives 1325. A null or unlisted
     * dataType, such as 7, gives 0.
     */
    public Integer getDataType() {
        Integer def = 0;
        return (Integer)dataTypeCodes.getOrDefault(dataType, def);
    }

    // device code -> data type
    public static final HashMap codeDataTypes = new HashMap<Integer, Integer>() {
        {
            put(1282, 0);
            put(1284, 1);
            put(1286, 2);
            put(1288, 3);
            put(1289, 4);
            put(1325, 5);
            put(1329, 6);
            put(1344, 10);
            put(1345, 11);
            put(1346, 12);
            put(1347, 13);
            put(1348, 14);
            put(1356, 15);
        }
    };

    /**
     * Reverse lookup of getDataType, so 1325 gives 5. An unlisted code also gives 0, the same
     * result as 1282, so a caller cannot tell those two cases apart from the return value.
     */
    public Integer reGetDataType(Integer dataTypeKey) {
        Integer def = 0;
        return (Integer)codeDataTypes.getOrDefault(dataTypeKey, def);
    }

}
