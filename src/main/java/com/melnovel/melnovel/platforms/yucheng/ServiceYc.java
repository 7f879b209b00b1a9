/*
 * Describes the GATT layout used for the Yc platform as a single BleService holding three
 * characteristics under one base UUID, each entry pairing descriptive text, a UUID and its
 * property list. PlatformYc.getConfig builds a new instance on every call, so nothing here is
 * shared between calls or changed after construction.
 */
package com.melnovel.melnovel.platforms.yucheng;

import com.melnovel.melnovel.core.models.BleService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import melnovel.BaseConfig;

public final class ServiceYc extends BaseConfig {

    /**
     * Raw-typed list of BleService entries; Arrays.asList makes it fixed-size, so adding or
     * removing services later throws UnsupportedOperationException.
     */
    public final List services;

    public ServiceYc() {
        // Characteristic 0001 alone combines write with indicate and alone passes the trailing
        // true argument; 0002 is write-without-response only and 0003 is indicate only.
        services = Arrays.asList(
                new BleService(
                        UUID.fromString("BE940000-7333-BE46-B7AE-689E71722BD5"),
                        Arrays.asList(
                                new BleService.BleCharacteristic(
                                        "【说明】本特征属性用于APP或设备发送命令和接收回复，用于控制、配置、信息查询等。",
                                        UUID.fromString("BE940001-7333-BE46-B7AE-689E71722BD5"),
                                        Arrays.asList(
                                                BleService.BleCharacteristicPt.write,
                                                BleService.BleCharacteristicPt.indicate
                                        ),
                                        true
                                ),
                                new BleService.BleCharacteristic(
                                        "【说明】本特征属性用于APP发送批量数据，通常用于发送数据量大的数据，如固件升级时传输固件。",
                                        UUID.fromString("BE940002-7333-BE46-B7AE-689E71722BD5"),
                                        Arrays.asList(
                                                BleService.BleCharacteristicPt.write_nores
                                        )
                                ),
                                new BleService.BleCharacteristic(
                                        "【说明】本特征属性用于设备发送批量数据，通常用于APP获取设备端的运动、睡眠、心率记录等。",
                                        UUID.fromString("BE940003-7333-BE46-B7AE-689E71722BD5"),
                                        Arrays.asList(
                                                BleService.BleCharacteristicPt.indicate
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Returns the list built in the constructor itself, not a copy.
     */
    @Override
    public List getServices() {
        return services;
    }
}
