/*
 * Connects the HLW ECG device to the platform layer. The singleton returns ServiceHlw as its BLE
 * layout and sends every notification to the shared DecodeHlw engine. Results leave through that
 * engine's callbacks, so decode returns null. Two commands start and end a measurement: times up
 * to 180 use the static SDK object and larger times use the dynamic one. Both commands depend on
 * the engine's device being set.
 */
package com.melnovel.melnovel.platforms.hlw;

import alpha.Constants;

import android.bluetooth.BluetoothGattCharacteristic;

import com.BaseBleDevice;
import com.BasePlatform;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.protocols.ble.BleDevice;
import com.yyh.sdk.ecg.biz.DynamciEcgBiz;
import com.yyh.sdk.ecg.biz.StaticEcgBiz;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import open.BleCallback2;
import open.CommandSender;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

public class PlatformHlw extends BasePlatform {
    public static final PlatformHlw instance = new PlatformHlw();

    private PlatformHlw() {
    }

    @Override
    public final BaseConfig config() {
        return ServiceHlw.instance;
    }

    @Override
    public final BaseDecoder decode(BleDevice device, BluetoothGattCharacteristic characteristic, byte[] data) {

        data.toString();
        int logLevel = Constants.logLevel;
        boolean logOpen = Melnovel.getSingle().logConfig.open;
        // The device must be set first, because dynamicBiz() reads its advertisement data.
        decoder.device = device;
        // Every notification goes to both SDK objects, which decide for themselves whether the
        // bytes concern them.
        decoder.dynamicBiz().onNotify(data);
        decoder.staticBiz.onNotify(data);
        return null;
    }

    @Override
    public final String name() {
        return "Hlw";
    }

    @Override
    public final BaseNotifier notifier() {
        return BaseNotifier.instance;
    }

    public final DecodeHlw decoder = DecodeHlw.engine;

    /**
     * The start and stop commands, each keyed by its own UUID, with a sender that drives the
     * shared decoder.
     */
    public final List<Cmd> commands = Arrays.asList(
            new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.start, "开始测量", new CommandSender() {

                @Override
                public final void send(BaseBleDevice baseBleDevice, ParmsModel ctx) {
                    decoder.device = (BleDevice) baseBleDevice;

                    int time = ctx.time;


                    // Starts only when the SDK reports state 0 and the time is nonzero. For
                    // example, time 120 sets the static length to 120, time 3600 picks dynamic
                    // mode 6, and 86400 or more picks mode 5.
                    if (decoder.measureState == 0 && time != 0) {
                        if (time <= 180) {
                            StaticEcgBiz.setLength(time);
                            decoder.device.send(decoder.staticBiz.startMeasure(), false);
                        } else {
                            DynamciEcgBiz.setMeasureMode(
                                    time >= 24 * 60 * 60
                                            ? 5
                                            : 6
                            );
                            decoder.device.send(decoder.dynamicBiz().startMeasure(), false);
                        }
                        // Clears the flag so callbacks publish again for the new measurement.
                        decoder.stopped = false;
                    }
                }
            }),
            new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), CmdType.result, "终止测量", new CommandSender() {

                @Override
                public final void send(BaseBleDevice baseBleDevice, ParmsModel ctx) {
                    int time = ctx.time;
                    // A time of 0 means nothing was started, so the command does nothing.
                    if (time == 0) {
                        return;
                    }
                    // The static branch sends the stop command and sets stopped. The dynamic
                    // branch instead calls startReceiveHistory and leaves stopped false.
                    if (time <= 180) {
                        ((BleDevice) baseBleDevice).send(decoder.staticBiz.stopMeasure(), false);
                        decoder.stopped = true;
                    } else {
                        decoder.dynamicBiz().startReceiveHistory();
                    }
                }
            })
    );

    @Override
    public final BleCallback2 bleCallback() {
        return BleCallback2.instance;
    }
}
