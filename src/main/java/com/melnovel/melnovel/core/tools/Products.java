/*
 * Maps a device model string to the list of Check entries offered for it. checksForModel keeps the
 * part of the model before CommConfig.SPLITSTR and picks a list by exact match on that part. The
 * supportChecks overloads pass a device's model or a plain string straight to it. ALL is the full
 * catalogue, returned as is or trimmed for some models, while other models get lists built on each
 * call.
 */
package com.melnovel.melnovel.core.tools;

import com.BaseBleDevice;
import com.melnovel.melnovel.core.configs.CommConfig;
import com.melnovel.melnovel.core.models.Check;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class Products {


    /**
     * Arrays.asList makes a fixed-size list: set works, add and remove throw
     * UnsupportedOperationException. This one instance is returned by alls and for Y911, Y916 and
     * Y917, so a set through any of them is seen by all.
     */
    public static final List<Check> ALL = Arrays.asList(
            new Check("血压", 15),
            new Check("血糖", 1),
            new Check("尿酸", 1),
            new Check("血酮", 1),
            new Check("尿液", 3),
            new Check("血脂", 4),
            new Check("体温", 5),
            new Check("血氧", 6),
            new Check("心电", 7),
            new Check("荧光", 9),
            new Check("肺功能", 10),
            new Check("糖化血红蛋白", 12),
            new Check("胶体金", 14),
            new Check("脉诊仪", 18),
            new Check("双插三合一", 25),
            new Check("动态血糖", 29),
            new Check("动态体温", 241),
            new Check("白细胞", 242)
    );
    /**
     * Returns the shared ALL instance itself, not a copy.
     */
    public static final List<Check> alls() {
        return ALL;
    }

    /**
     * String.split treats SPLITSTR as a regular expression; a model without the separator is
     * matched whole, and a null model throws NullPointerException. The raw List return type
     * reaches supportChecks as List<Check> through an unchecked conversion.
     */
    public static List checksForModel(String model) {
        String modelName = model.split(CommConfig.SPLITSTR)[0];
        return switch (modelName) {
            case "E5100YC", "E5200YA", "E5200YC", "E5100YD1" ->
                    Arrays.asList(
                            new Check("心电", 0x07)
                    );
            case "Y623B" ->
                    Arrays.asList(
                            new Check("血压", 15),
                            new Check("血糖", 1),
                            new Check("尿酸", 1),
                            new Check("血酮", 1)
                    );
            case "Y911", "Y916", "Y917" -> ALL;
            // skip(1) drops the first ALL entry (code 15) and collects the rest into a new list,
            // leaving ALL unchanged.
            case "Y906" ->
                    ALL.stream().skip(1).collect(Collectors.toList());
            case "M5" ->
                    Arrays.asList(
                            new Check("设置", 0xF0),
                            new Check("心电(yc)", 0xF2),
                            new Check("同步&删除", 0xF3),
                            new Check("运动", 0xF4)
                    );
            case "T9" ->
                    Arrays.asList(
                            new Check("心电(yc)", 0xF2)
                    );
            case "Y163D", "Y610B" ->
                    Arrays.asList(
                            new Check("血压", 15)
                    );
            case "GLM" ->
                    Arrays.asList(
                            new Check("血糖", 1)
                            );
            case "M10" ->
                    Arrays.asList(
                            new Check("血糖", 1),
                            new Check("尿酸", 1),
                            new Check("血酮", 1),
                            new Check("血脂", 4)
            );
            case "pelmetix" ->
                    Arrays.asList(
                            new Check("白细胞", 245)
                    );
            case "T20" ->
                    Arrays.asList(
                            new Check("动态体温", 241)
                    );
            case "E22017", "E263" ->
                    Collections.singletonList(
                            new Check("体脂", 32)
                    );
            case "MIWD" ->
                    Arrays.asList(
                            new Check("脉诊", 18)
                    );
            // An unknown model gets a new empty, mutable list rather than null, so callers can
            // iterate without a check.
            default -> new ArrayList<>();
        };
    }

    public static List<Check> supportChecks(BaseBleDevice device) {
        return checksForModel(device.getModel());
    }

    public static List<Check> supportChecks(String model) {
        return checksForModel(model);
    }
}
