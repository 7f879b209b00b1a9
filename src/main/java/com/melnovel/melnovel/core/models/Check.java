/*
 * Maps a device's hardware code to the list of commands the app can send to that device. A Check
 * holds a display name and the code, and getCmds switches on the code. Some cases build their Cmd
 * lists inline, either from fixed byte frames or from send lambdas that read ParmsModel or the
 * current user when they run. Other cases return command lists held by platform singletons or by
 * CmdsYc. Inline lists are rebuilt on every call, so a clock-sync frame reflects the time at which
 * getCmds ran.
 */
package com.melnovel.melnovel.core.models;

import com.BaseBleDevice;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.platforms.hlw.PlatformHlw;
import com.melnovel.melnovel.platforms.pelmetix.PlatformPelmetix;
import com.melnovel.melnovel.platforms.mz.PlatformMz;
import com.melnovel.melnovel.platforms.tmd.PlatformTmd;
import com.melnovel.melnovel.platforms.welland.PlatformWl;
import com.melnovel.melnovel.platforms.yucheng.CmdsYc;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Check {

    public final String name;
    /**
     * The switch in getCmds unboxes this field, so a null code throws NullPointerException there
     * instead of reaching the empty-list fallback.
     */
    public final Integer handwareCode;

    public Check(String name, Integer handwareCode) {
        this.name = name;
        this.handwareCode = handwareCode;
    }

    /**
     * Lists from Arrays.asList are fixed-size: callers can replace elements, but add or remove
     * throws UnsupportedOperationException. Cases 18, 32, 245 and 240 to 244 return the stored
     * lists themselves, not copies, which differs from case 7.
     */
    public List<Cmd> getCmds() {
        switch (this.handwareCode) {
            // Code 1 offers a stop command, a clock sync and two history commands. The
            // history-detail command has no fixed frame and builds its bytes from the ParmsModel
            // passed to it when it runs.
            case 1:
                // The sync frame reads the Calendar fields YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
                // MINUTE and SECOND. The year is cut to two digits with % 100, and MONTH gets +1
                // because Calendar counts months from 0, so each value fits in the byte cast.
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -126, 1, 0}, CmdType.end, "终止测量"),
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 10, 36, 1, (byte)(Calendar.getInstance().get(1) % 100), (byte)(Calendar.getInstance().get(2)+1), (byte)(Calendar.getInstance().get(5)), (byte)(Calendar.getInstance().get(11)), (byte)(Calendar.getInstance().get(12)), (byte)(Calendar.getInstance().get(13))}, CmdType.timing, "校时(GLM)"),
                    new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, 33, 1, 0, 34}, CmdType.history, "历史条数(GLM)"),
                    new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"),CmdType.history, "历史详情(GLM)",
                        (BaseBleDevice d, ParmsModel p) -> {
                            // Splits historyIndex into two bytes. For 300, the high byte is 300 >>
                            // 8 & 255 = 1 and the low byte is 300 & 255 = 44. The frame sends the
                            // low byte before the high one, and any index above 65535 loses its
                            // upper bits.
                            Integer index_h = p.historyIndex >> 8 & 255;
                            // historyIndex, historyUser and historyType are all unboxed here, so a
                            // null in any of them throws NullPointerException when the command
                            // runs.
                            Integer index_l = p.historyIndex & 255;
                            ((BleDevice) d).send(new byte[]{-86, 85, 8, 34, 1, p.historyUser.byteValue(), p.historyType.byteValue(), index_l.byteValue(), index_h.byteValue()}, true);
                        }));
            case 3:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, 5, 3}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 3}, CmdType.end, "终止测量"));
            // Every command for code 4 is tagged CmdType.end, including the three that are not the
            // stop command.
            case 4:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 7, -124, 4, 48, 0, 0}, CmdType.end, "获取Code"),
                    new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -122, 4, 1}, CmdType.end, "切换为血清"),
                    new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -122, 4, 2}, CmdType.end, "切换为全血"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 4}, CmdType.end, "终止测量")
                );
            case 5:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, 5, 83}, CmdType.end, "切换为摄氏度"),
                    new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, 5, 84}, CmdType.end, "切换为华氏度")
                );
            case 6:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -123, 6}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 6}, CmdType.end, "终止测量"));
            // Copies the HLW command list into a new list, so changes to the returned list do not
            // reach PlatformHlw. The Cmd objects inside are still shared.
            case 7:
                return PlatformHlw.instance.commands.stream()
                        .collect(Collectors.toList());
            // Codes 9 and 12 tag their code query as CmdType.pwd, while code 4 tags the same kind
            // of query as end.
            case 9:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -80, 9, 1}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 7, -124, 9, 48, 0, 0}, CmdType.pwd, "获取Code"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 9}, CmdType.end, "终止测量"));
            case 10:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), CmdType.setUser, "设置人员", (device, p) -> {
                        // Builds the frame from Melnovel's current user. It sends sex - 1 floored
                        // at 0, so 2 gives 1 and both 1 and 0 give 0. Age, height, weight and
                        // smoking then go through byteValue, which wraps values above 127: a
                        // height of 170 is sent as -86. A null in any of these Integer fields
                        // throws when the command runs.
                        byte[] resultContent = new byte[]{-86, 85, 10, -100, 10, (byte)Math.max(Melnovel.getSingle().getCurrentUser().sex - 1, 0), Melnovel.getSingle().getCurrentUser().age.byteValue(), Melnovel.getSingle().getCurrentUser().height.byteValue(), Melnovel.getSingle().getCurrentUser().weight.byteValue(), 1, Melnovel.getSingle().getCurrentUser().smoking.byteValue()};
                        // Only the signer's output is sent, never resultContent itself.
                        byte[] signedFrame = PlatformTmd.instance.checkSign.sign(resultContent);

                        ((BleDevice) device).send(signedFrame, false);
                    }),
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -109, 10, 1}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -101, 10}, CmdType.thp_result, "气温等信息"),
                    new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -43, 10}, CmdType.points_result, "获取波点信息"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 10}, CmdType.end, "终止测量"));
            case 12:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -125, 12, 0}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 7, -124, 12, 48, 0, 0}, CmdType.pwd, "获取Code"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, -126, 12}, CmdType.end, "终止测量"));
            case 15:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8400-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 10, -123, 15, 0, 0, 0, 0, 0, 0}, CmdType.start, "开始测量"),
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 10, -122, 15, 0, 0, 0, 0, 0, 0}, CmdType.end, "终止测量"));
            case 18:
                return PlatformMz.instance.commands;
            // Code 25 rebuilds the same four commands as code 1, with identical ids and frames,
            // including the 1 in each frame's fifth byte.
            case 25:
                return Arrays.asList(
                    new Cmd(UUID.fromString("550e8401-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 5, -126, 1, 0}, CmdType.end, "终止测量"),
                    new Cmd(UUID.fromString("550e8402-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 10, 36, 1, (byte)(Calendar.getInstance().get(1) % 100), (byte)(Calendar.getInstance().get(2)+1), (byte)(Calendar.getInstance().get(5)), (byte)(Calendar.getInstance().get(11)), (byte)(Calendar.getInstance().get(12)), (byte)(Calendar.getInstance().get(13))}, CmdType.timing, "校时(GLM)"),
                    new Cmd(UUID.fromString("550e8403-e29b-41d4-a716-446655440000"), new byte[]{-86, 85, 4, 33, 1, 0, 34}, CmdType.history, "历史条数(GLM)"),
                    new Cmd(UUID.fromString("550e8404-e29b-41d4-a716-446655440000"),CmdType.history, "历史详情(GLM)",
                            (BaseBleDevice d, ParmsModel p) -> {
                                Integer index_h = p.historyIndex >> 8 & 255;
                                Integer index_l = p.historyIndex & 255;
                                ((BleDevice) d).send(new byte[]{-86, 85, 8, 34, 1, p.historyUser.byteValue(), p.historyType.byteValue(), index_l.byteValue(), index_h.byteValue()}, true);
                            }));
            case 32:
                return PlatformWl.single.commands;
            // Codes 240 to 244 each map to their own list stored on CmdsYc.
            case 240:
                return CmdsYc.cmdsFor240;
            case 241:
                return CmdsYc.cmdsFor241;
            case 242:
                return CmdsYc.cmdsFor242;
            case 243:
                return CmdsYc.cmdsFor243;
            case 244:
                return CmdsYc.cmdsFor244;
            case 245:
                return PlatformPelmetix.instance.commands;
        }
        // Any code without a case, such as 2 or 8, gets an empty fixed-size list instead of null.
        return Arrays.asList();
    }
}
