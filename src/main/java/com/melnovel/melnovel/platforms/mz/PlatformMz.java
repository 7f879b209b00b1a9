/*
 * Turns notification packets from the Mz device into per-position readings and drives a
 * measurement session through one shared DecodeMz. The command senders write the target device and
 * flags into that decoder, and decode reads the same fields on every packet. The last device a
 * command was sent to is therefore the one decode replies to. While the decoder's measuring flag
 * is set, decode splits each packet into frames and files per-stage samples in StaticMz. It then
 * smooths the reported levels and sends reply bytes to the device when the averaged level crosses
 * the stage threshold.
 */
package com.melnovel.melnovel.platforms.mz;

import alpha.Constants;

import android.bluetooth.BluetoothGattCharacteristic;

import com.BaseBleDevice;
import com.BasePlatform;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.LocalCheckEnum;
import com.melnovel.melnovel.core.models.Cmd;
import com.melnovel.melnovel.core.models.ParmsModel;
import com.melnovel.melnovel.core.tools.ByteTool;
import com.melnovel.melnovel.protocols.ble.BleDataNotifier;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import open.BleCallback2;
import open.CommandSender;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;
import melnovel.BaseNotifier;

public class PlatformMz extends BasePlatform {

    /**
     * The constructor is private, so every caller shares this instance's commands, decoder and
     * service.
     */
    public static final PlatformMz instance = new PlatformMz();

    public final List<Cmd> commands;

    public final DecodeMz decoder;

    public final ServiceMz service;

    private PlatformMz() {
        // Each sender reads PlatformMz.this.decoder when it runs, not when this list is built, so
        // assigning decoder after the list still works. Every sender casts the device to
        // BleDevice, which throws ClassCastException for any other BaseBleDevice type.
        commands = Arrays.asList(
                new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.start, "开始测量(左)",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                decoder.device = (BleDevice) device;
                                // Left start passes (true, true), right start passes (true, false)
                                // and stop passes (false, true).
                                decoder.measure(true, true);
                            }
                        }),
                new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), CmdType.start, "开始测量(右)",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                decoder.device = (BleDevice) device;
                                decoder.measure(true, false);
                            }
                        }),
                new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), CmdType.result, "终止测量",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                decoder.device = (BleDevice) device;
                                decoder.measure(false, true);
                            }
                        }),
                new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), CmdType.result, "获取结果",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                decoder.device = (BleDevice) device;
                                decoder.finish();
                            }
                        }),
                new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"), CmdType.start, "复位",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                BleDevice bleDevice = decoder.device = (BleDevice) device;
                                // Clearing both flags lets decode send its once-only reply bytes
                                // again after a reset.
                                decoder.dataReceived = false;
                                decoder.ackReceived = false;
                                bleDevice.send(new byte[]{(byte) 110}, false);
                            }
                        }),
                new Cmd(UUID.fromString("550e8405-e29b-41d4-a716-446655440000"), CmdType.start, "波形开关",
                        new CommandSender() {
                            @Override
                            public final void send(BaseBleDevice device, ParmsModel model) {
                                DecodeMz decoder = PlatformMz.this.decoder;
                                decoder.device = (BleDevice) device;
                                // on_off becomes the measuring flag, the only gate in decode.
                                // While it is false, packets are ignored and the decoder is
                                // returned unchanged.
                                decoder.measuring = model.on_off;
                            }
                        })
        );
        service = new ServiceMz();
        decoder = new DecodeMz();
    }

    @Override
    public final String name() {
        return "Mz";
    }

    @Override
    public final BaseDecoder decode(BleDevice bleDevice, BluetoothGattCharacteristic characteristic, byte[] data) {
        DecodeMz decodeMz = this.decoder;
        if (decodeMz.measuring) {
            // The first piece of the split is dropped. If nothing is left, cun, guan and chi stay
            // 0 and a map of zero readings is still sent.
            ArrayList list = ByteTool.splitWithPrefix(data, new byte[]{0, 0, -128, 127});
            if (!list.isEmpty()) {
                list.remove(0);
            }
            float cun = 0.0F;
            float chi = 0.0F;
            float guan = 0.0F;
            for (int i = 0; i < list.size(); i++) {
                byte[] frame = (byte[]) list.get(i);
                // The three floats sit at bytes 4–7 (cun), 8–11 (guan) and 12–15 (chi), so shorter
                // frames are skipped. If the first frame is the short one, the reported values
                // stay 0 even when later frames are valid.
                if (frame == null || frame.length < 16) {
                    continue;
                }
                float cunValue = Math.abs(ByteTool.bytes2Float(new byte[]{frame[4], frame[5], frame[6], frame[7]}, false)
                        .floatValue());
                float guanValue = Math.abs(ByteTool.bytes2Float(new byte[]{frame[8], frame[9], frame[10], frame[11]}, false)
                        .floatValue());
                float chiValue = Math.abs(ByteTool.bytes2Float(new byte[]{frame[12], frame[13], frame[14], frame[15]}, false)
                        .floatValue());
                // the first frame supplies the reported values
                if (i == 0) {
                    cun = cunValue;
                    chi = chiValue;
                    guan = guanValue;
                }
                // Every frame's values are stored, not just the first. The index order is set,
                // then position, then stage: set 0 when freshStart is true and 1 otherwise;
                // position 0 cun, 1 guan, 2 chi. Stages 6 and above are not stored.
                int codeIndex = decodeMz.stage;
                if (codeIndex < 6) {
                    StaticMz.samples[!decodeMz.freshStart ? 1 : 0][0][codeIndex].add(Float.valueOf(cunValue));
                    StaticMz.samples[!decodeMz.freshStart ? 1 : 0][1][decodeMz.stage].add(Float.valueOf(guanValue));
                    StaticMz.samples[!decodeMz.freshStart ? 1 : 0][2][decodeMz.stage].add(Float.valueOf(chiValue));
                }
            }
            // Levels are raw readings divided by 45, and the map's cun, guan and chi are raw
            // readings times 0.009. A raw cun of 900 gives cunG 20 and cun 8.1. average is the
            // mean of the three levels and is the value tested against the stage threshold.
            float cunG = cun / 45.0F;
            float guanG = guan / 45.0F;
            float chiG = chi / 45.0F;
            float average = (cunG + guanG + chiG) / 3.0F;
            HashMap map = new HashMap<>();
            LocalCheckEnum lce = LocalCheckEnum.Pd;
            map.put("check", lce.getZhName());
            map.put("checkCode", String.valueOf(lce.getCode()));
            map.put("codeIndex", String.valueOf(decodeMz.stage));
            decodeMz.cmdType = CmdType.countDown;
            map.put("cun", cun * 0.009F);
            map.put("guan", guan * 0.009F);
            map.put("chi", chi * 0.009F);
            // stored levels only follow changes larger than 3
            if (Math.abs(cunG - StaticMz.cunLevel) > 3.0F) {
                // With a stored level of 20, a new level of 22.5 leaves it at 20, while 24
                // replaces it. The same rule holds for guan and chi.
                StaticMz.cunLevel = cunG;
            }
            float cunLevel = StaticMz.cunLevel;
            // The stored level is sent, not this packet's, capped at 200. A NaN or infinite level
            // is sent as 0.
            map.put("cunG", !Float.isInfinite(cunLevel) && !Float.isNaN(cunLevel) ? Math.min(cunLevel, 200.0F) : 0.0F);
            if (Math.abs(guanG - StaticMz.guanLevel) > 3.0F) {
                StaticMz.guanLevel = guanG;
            }
            float guanLevel = StaticMz.guanLevel;
            map.put("guanG", !Float.isInfinite(guanLevel) && !Float.isNaN(guanLevel) ? Math.min(guanLevel, 200.0F) : 0.0F);
            if (Math.abs(chiG - StaticMz.chiLevel) > 3.0F) {
                StaticMz.chiLevel = chiG;
            }
            float chiLevel = StaticMz.chiLevel;
            map.put("chiG", !Float.isInfinite(chiLevel) && !Float.isNaN(chiLevel) ? Math.min(chiLevel, 200.0F) : 0.0F);
            // The map is delivered only when a notifier is set, but the reply logic below runs
            // either way.
            BleDataNotifier notifier = decodeMz.notifier;
            if (notifier != null) {
                notifier.onData(map);
            }
            if (decodeMz.stage < 6) {
                // unused logging values
                String.format("%f", Float.valueOf(average));
                String.valueOf(decodeMz.levels.get(decodeMz.stage));
                int logLevel = Constants.logLevel;
                boolean logOpen = Melnovel.getSingle().logConfig.open;
                // levels needs an entry for each stage from 0 to 5, since the current stage
                // indexes it here.
                boolean above = average > ((Float) decodeMz.levels.get(decodeMz.stage)).floatValue();
                String.format("%f", Float.valueOf(average));
                String.valueOf(decodeMz.levels.get(decodeMz.stage));
                boolean logOpenAgain = Melnovel.getSingle().logConfig.open;
                // Above the threshold, byte 107 is sent on every packet until ackReceived is set,
                // and that happens only when no sampling task exists and startSampling is called.
                // Below the threshold, byte 98 is sent at most once until a reset clears
                // dataReceived, and not at all while a sampling task runs. Sends are skipped when
                // no device is set.
                if (above) {
                    if (!decodeMz.ackReceived) {
                        BleDevice device = decodeMz.device;
                        if (device != null) {
                            device.send(new byte[]{107}, false);
                        }
                        if (decodeMz.sampleTask == null) {
                            decodeMz.startSampling();
                            decodeMz.ackReceived = true;
                        }
                    }
                } else if (!decodeMz.dataReceived && decodeMz.sampleTask == null) {
                    BleDevice device = decodeMz.device;
                    if (device != null) {
                        device.send(new byte[]{98}, false);
                    }
                    decodeMz.dataReceived = true;
                }
            }
        }
        // The shared decoder is returned whether or not the packet was processed.
        return this.decoder;
    }

    @Override
    public final BaseNotifier notifier() {
        return BaseNotifier.DEFAULT;
    }

    @Override
    public final BaseConfig config() {
        return service;
    }

    @Override
    public final BleCallback2 callback() {
        return BleCallback2.DEFAULT;
    }
}
