/*
 * Builds fixed lists of Cmd objects, one list per check code, whose actions call
 * YCBTSupport.sendCommand with a command type and a byte payload. The same ids appear in several
 * lists, so an id picks out a command only within one list.
 */
package com.melnovel.melnovel.platforms.yucheng;

import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.models.Cmd;
import com.yucheng.ycbtsdk.YCBTSupport;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Commands of the Yc watches per check code (Check.getCmds): 240 settings, 241 body temperature,
 * 242 ECG, 243 history sync and delete, 244 sport. Each goes out through the YCBT SDK.
 */
public final class CmdsYc {
    /**
     * These are the command types passed to sendCommand; history sync instead uses the data type
     * carried in the parameters.
     */
    static final int TIME = 0x0100;
    static final int TEMPERATURE = 0x0309;
    static final int ECG = 0x030B;
    static final int DELETE = 0x0540;
    static final int SPORT = 0x0319;

    private CmdsYc() {
    }

    /**
     * Shared shape for on/off commands: the payload is one byte, 1 to switch on and 0 to switch
     * off.
     */
    static Cmd switchCmd(String id, CmdType step, String desc, int type, boolean on) {
        return new Cmd(UUID.fromString(id), step, desc,
                (device, p) -> YCBTSupport.getInstance().sendCommand(type, new byte[]{(byte) (on ? 1 : 0)}));
    }

    public static final List<Cmd> cmdsFor240 = Arrays.asList(
            new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.timing, "同步时间", (device, p) -> {
                Calendar c = Calendar.getInstance();
                // A zero or negative millis keeps the current local time.
                if (p.millis > 0) {
                    c.setTimeInMillis(p.millis);
                }
                // The year is sent as its last two digits, and Calendar's zero-based month is
                // raised by one, so January goes out as 1.
                YCBTSupport.getInstance().sendCommand(TIME, new byte[]{(byte) (c.get(Calendar.YEAR) % 100),
                        (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                        (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
            }));

    public static final List<Cmd> cmdsFor241 = Arrays.asList(
            switchCmd("550e8400-e29b-41d4-a716-446655440000", CmdType.start, "开始测温", TEMPERATURE, true),
            switchCmd("550e8401-e29b-41d4-a716-446655440000", CmdType.end, "结束测温", TEMPERATURE, false));

    public static final List<Cmd> cmdsFor242 = Arrays.asList(
            switchCmd("550e8400-e29b-41d4-a716-446655440000", CmdType.start, "开始测量", ECG, true),
            switchCmd("550e8401-e29b-41d4-a716-446655440000", CmdType.end, "终止测量", ECG, false));

    /**
     * Sync sends the requested data type itself as the command, with an empty payload; delete
     * sends DELETE with the low byte of that type, so 0x0305 gives 0x05.
     */
    public static final List<Cmd> cmdsFor243 = Arrays.asList(
            new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.history, "同步数据",
                    (device, p) -> YCBTSupport.getInstance().sendCommand(p.getDataType(), new byte[0])),
            new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), CmdType.history, "删除数据",
                    (device, p) -> YCBTSupport.getInstance().sendCommand(DELETE, new byte[]{(byte) (p.getDataType() & 0xFF)})));

    /**
     * The payload is the on/off byte followed by the sport type, which defaults to 1 when null;
     * only its low byte survives the cast.
     */
    public static final List<Cmd> cmdsFor244 = Arrays.asList(
            new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), CmdType.start, "开始运动",
                    (device, p) -> YCBTSupport.getInstance().sendCommand(SPORT, new byte[]{1, (byte) (p.sportType == null ? 1 : p.sportType)})),
            new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), CmdType.end, "结束运动",
                    (device, p) -> YCBTSupport.getInstance().sendCommand(SPORT, new byte[]{0, (byte) (p.sportType == null ? 1 : p.sportType)})));
}
