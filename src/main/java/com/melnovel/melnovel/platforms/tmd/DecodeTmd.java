/*
 * Turns one raw notification frame from a measuring device into a flat map of mostly string fields
 * plus a CmdType, and hands the map to a DataListener. Byte 3 of the frame picks the message kind.
 * For frames whose byte 3 is not one of the four top-level cases, byte 4 picks the measurement
 * kind through LocalCheckEnum, and byte 3 then selects the field layout within that kind. The
 * cmdType field is overwritten during decode and read back through getCmdType, so it is only
 * meaningful after decode has run. History detail frames build a second frame from their own
 * bytes, decode it with a new instance and publish the merged result through Notify.
 */
package com.melnovel.melnovel.platforms.tmd;

import com.BaseBleDevice;
import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.LocalCheckEnum;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.Check;
import com.melnovel.melnovel.core.models.ErrorObj;
import com.melnovel.melnovel.core.models.HistoryOverview;
import com.melnovel.melnovel.core.models.KV;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.tools.ByteTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import open.DataListener;

import melnovel.BaseDecoder;

/**
 * Each instance wraps a single frame. decode reads fields at fixed offsets with no length checks,
 * so a frame shorter than the offsets its branch reads ends in ArrayIndexOutOfBoundsException.
 */
public class DecodeTmd extends BaseDecoder {

    /**
     * The frame exactly as received. The constructor stores the caller's array reference, so
     * changes the caller makes to it before decode are seen here.
     */
    public final byte[] data ;

    /**
     * Starts as unknown and stays so for any frame whose branch assigns nothing. decode overwrites
     * it per branch, so a second decode on the same instance can keep the value from the first
     * call in branches that assign nothing.
     */
    public CmdType cmdType =CmdType.unknown;

    /**
     * Passed on to the nested history decoder and into the history notification, so each published
     * record carries the device it came from.
     */
    public final BaseBleDevice device;
    public DecodeTmd(BaseBleDevice device ,byte[] data) {
        this.data =data ;
        this.device =device ;
    }

    /**
     * Returns the kind set by the latest decode call, or unknown if decode has not run or its
     * branch set nothing.
     */
    @Override
    public final CmdType getCmdType(){
        return cmdType ;
    }

    /**
     * Copies the measurement bytes that a history detail frame carries from offset 14, sized by
     * the check code in byte 4: 8 bytes for 0x01, 5 for 0x0F, and an empty array for any other
     * code. decode's history-detail branch places these bytes at offset 5 of a rebuilt result
     * frame.
     */
    public final byte[] getPayload(){
        byte[] payload ;
        switch (data[4]){
            case 0x01:
                payload =new byte[8];
                // Needs at least 22 bytes in data, or arraycopy throws IndexOutOfBoundsException.
                // The 0x0F branch below needs 19.
                System.arraycopy(data,14,payload,0,8);
                break;
            case 0x0F:
                payload =new byte[5];
                System.arraycopy(data,14,payload,0,5);
                break;
            default:
                payload =new byte[0];
                break;
        }
        return payload ;
    }

    /**
     * Fills one map per call and normally delivers it once. Measurement branches call
     * listener.onData and return at once, while the top-level cases and DDevice break out and
     * reach the final call at the end. The Ch password branch can return without delivering
     * anything. In every shown path the listener runs synchronously on the calling thread.
     */
    @Override
    public final void decode(DataListener listener) {

        // header is a signed byte, so the top-level switch matches only small positive values. Any
        // header of 0x80 or more is negative here and falls to the default, where the nested
        // switches mask it with 0xFF to compare against values such as 0x81 and 0x88.
        byte header = data[3];
        // Masked to 0..255 before the enum lookup, so a code byte such as 0xF3 does not become a
        // negative number.
        int checkCode = data[4] & 0xFF;
        HashMap<String, Object> res = new HashMap<>();
        LocalCheckEnum checkEnum;

        switch(header) {
            case 32:
                cmdType =CmdType.battery;
                // The battery level is byte 5 read as a Java byte and stored as decimal text.
                res.put("battery",String.valueOf(data[5]));
                break;
            case 36:
                cmdType =CmdType.timing;
                // A timing acknowledgement carries no data fields. Only the code-0 entries from
                // ErrorObj are merged in.
                res.putAll(new ErrorObj(0, "校时成功", "校时成功").toMap());
                break;
            case 33:
                cmdType =CmdType.history;
                // The count comes from signed byte 5, so a value of 0x80 or more is negative and
                // the loop adds no entries. Entry i reads the pair at 6 + 2i and 7 + 2i and the
                // pair at 8 + 2i and 9 + 2i. Its label uses the zero-based i, so the first entry
                // is labelled 用户 0.
                int recordCount = data[5];
                List<HistoryOverview> overviews = new ArrayList<>();

                for(int i = 0; i < recordCount; ++i) {
                    int rawInt1 = ByteTool.highLow(data[7 + i * 2],data[6 + i * 2]);
                    int rawInt2 = ByteTool.highLow(data[9 + i * 2],data[8 + i * 2]);
                    overviews.add(new HistoryOverview("用户 " + i, rawInt1, rawInt2));
                }
                res.put("historyOV",overviews);
                break;
            case 34:
                cmdType =CmdType.history;
                // This frame takes the user number straight from byte 5 and a record index from
                // bytes 6 and 7.
                int machineUser = data[5];
                res.put("machine_user","用户 " + machineUser);
                res.put("history_index",ByteTool.highLow(data[7],data[6]));
                // The frame carries month, day, hour, minute and second in bytes 9 to 13 but no
                // year, so the year is taken from the current clock.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so byte 9 is treated as 1-based and lowered by
                // one, with Math.max keeping a zero or negative byte at January. For example, byte
                // 9 = 3 gives index 2, March. A default lenient Calendar rolls out-of-range day or
                // time values over instead of throwing.
                calendar.set(year, Math.max(data[9] - 1, 0), data[10], data[11], data[12], data[13]);
                calendar.set(Calendar.MILLISECOND, 0);
                // Stored in whole seconds in the default time zone. Milliseconds are cleared
                // first, so the same time fields always give the same value.
                res.put("history_timestrmp",calendar.getTimeInMillis()/1000);
                ByteArrayOutputStream outputStream = null;
                try {
                    outputStream = new ByteArrayOutputStream();
                    // Builds a frame whose byte 3 is 0x88 and byte 4 is this frame's check code.
                    // The new decoder therefore goes to the default branch and then to the result
                    // case of the kind that code names. The payload from getPayload follows at
                    // offset 5, where those result cases start reading.
                    byte[] frameHead = {(byte) 0xaa,0x55,0x0c,(byte) 0x88,data[4]};
                    outputStream.write(frameHead);
                    outputStream.write(getPayload());
                    // 历史记录附带的检测数据按普通结果帧重新解析
                    DecodeTmd historyDecoder = new DecodeTmd(device ,outputStream.toByteArray());
                    // The nested listener stores the decoded result in res under check_data and
                    // then publishes res. Because decoding here is synchronous, res already holds
                    // check_data when the outer decode reaches its own final listener call.
                    historyDecoder.decode(new DataListener() {
                        @Override
                        public void onData(HashMap checkData) {
                            res.put("check_data",checkData);

                            // Each detail frame produces one testHistory notification whose data
                            // list holds exactly this frame's map.
                            Notify.getSingle().onNext(
                                    new NotifyResp<>(true,"获取成功",NotifyType.testHistory,
                                            new NotifyResp.BleHistoryData<>(
                                                    device,new Check("历史记录", 243),
                                                    Arrays.asList(new Map[]{res})
                                            )));
                        }
                    }) ;
                    outputStream.close();
                } catch (IOException e) {
                    // The stream writes declare IOException, which is rethrown unchecked so decode
                    // keeps its plain signature.
                    throw new RuntimeException(e);
                }
                break;
            default:
                // Any header not handled above lands here and is read by the measurement kind that
                // byte 4 names. A kind with no case below leaves res empty and cmdType unknown,
                // and the map is still delivered at the end.
                checkEnum = LocalCheckEnum.fromCode(checkCode);

                switch(checkEnum) {
                    case Bp:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        // Headers other than 0x87 and 0x88 still deliver the map with only check
                        // and checkCode, and cmdType is left as it was.
                        switch (header & 0xFF) {
                            case 0x87:
                                cmdType =CmdType.countDown;
                                // Pressure is a two-byte value from bytes 5 and 6, passed to
                                // highLow with the higher-index byte first, as most two-byte
                                // fields in this method are.
                                res.put("press", String.valueOf(ByteTool.highLow(data[6], data[5])));
                                res.put("heart", String.valueOf(data[7]));
                                break;
                            case 0x88:
                                // A result whose four data bytes add up to zero is treated as an
                                // error report. Byte 5 then supplies the error code for ErrorTmd
                                // instead of the systolic value.
                                if (data[6] + data[7] + data[8] + data[9] == 0) {
                                    cmdType =CmdType.error;
                                    res.putAll(ErrorTmd.errorMap(checkEnum, (int) data[5]));
                                    break;
                                }
                                cmdType =CmdType.result;
                                // Systolic spans two bytes, while diastolic and pulse are single
                                // bytes masked to 0..255. heartAnomaly is true only when byte 9 is
                                // exactly 1.
                                res.put("systolic", String.valueOf(ByteTool.highLow(data[6], data[5])));
                                res.put("diastolic", String.valueOf(data[7] & 0xff));
                                res.put("pulse", String.valueOf(data[8] & 0xff));
                                res.put("heartAnomaly", String.valueOf(1 == data[9]));
                                break;
                        }
                        listener.onData(res);
                        return;
                    case To:
                    case Tot:
                        // Both To and Tot report the To name. checkCode still holds the code
                        // actually received, so the two stay distinguishable in the map.
                        res.put("check", LocalCheckEnum.To.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));

                        List<String> stripNames = Arrays.asList("", "尿酸", "血酮", "血糖");
                        // Turns a raw strip code into its display name. get returns null for codes
                        // other than 16, 64 and 80, so stripName is then stored with a null value.
                        Map<Integer, String> stripMap = Map.of(16, "血糖", 64, "尿酸", 80, "血酮");

                        switch(header & 255) {
                            case 128:
                                cmdType =CmdType.wakeup;
                                break;
                            case 129:
                                cmdType =CmdType.start;
                                break;
                            case 131:
                                // The code is the two-byte number from bytes 5 and 6 as decimal
                                // text. Exactly four digits drop the first one, so 1234 becomes
                                // 234, and other lengths are kept as they are.
                                String code = ByteTool.highLow(data[6], data[5]).toString();
                                code = code.length() == 4 ? code.substring(1) : code;
                                res.put("code", code);

                                // Byte 8 chooses between two encodings: 1 means byte 7 indexes the
                                // lists below, and any other value is the strip code itself as
                                // used in stripMap.
                                int stripCode = data[8];
                                int stripIndex = data[7];
                                if(stripCode == 1) {
                                    if(stripIndex > 3) {
                                        cmdType =CmdType.unknown;
                                        break;
                                    }

                                    // stripIndex selects aligned entries of this list and stripNames: 1
                                    // gives "64"/尿酸, 2 gives "80"/血酮, 3 gives "16"/血糖, matching
                                    // stripMap. Keep the three in step when adding a strip type.
                                    // stripIndex above 3 is rejected above, so get never runs past the
                                    // last entry.
                                    res.put("strip", Arrays.asList("", "64", "80", "16").get(stripIndex));
                                    res.put("stripName", stripIndex > 3 ? "QC卡" : stripNames.get(stripIndex));

                                    cmdType =CmdType.join;
                                    break;
                                }

                                // From here stripCode is the raw strip code. A code of 0 reports
                                // error 23, and a nonzero code with byte 7 equal to 1 reports
                                // error 24. Both are checked before the frame is treated as a
                                // join.
                                res.put("strip",String.valueOf(stripCode));
                                res.put("stripName",stripMap.get(stripCode));
                                if(stripCode == 0){
                                    res.putAll(ErrorTmd.errorMap(checkEnum, 23));
                                    cmdType =CmdType.error;
                                    break;
                                }

                                if(stripIndex == 1) {
                                    res.putAll(ErrorTmd.errorMap(checkEnum, 24));
                                    cmdType =CmdType.error;
                                    break;
                                }

                                cmdType =CmdType.join;
                                break;
                            case 135:
                                // A countdown carries the remaining value in byte 5 and the strip
                                // code in byte 6.
                                res.put("value", String.valueOf(data[5]));
                                res.put("strip", String.valueOf(data[6]));
                                res.put("stripName", stripMap.get((int) data[6]));
                                cmdType =CmdType.countDown;
                                break;
                            case 136:
                                cmdType =CmdType.result;
                                // The strip code in byte 12 decides how the raw value from bytes 7
                                // and 8 is scaled. Code 64 multiplies by 0.6, so 500 becomes
                                // 300.0. Code 80 divides by 104, so 1040 becomes 10.0. Every other
                                // code, 16 included, divides by 18, so 180 becomes 10.0.
                                int resultStrip = data[12];
                                double value = ByteTool.highLow(data[8], data[7]).intValue();
                                switch(resultStrip) {
                                    case 64:
                                        value = value / 100.0 * 60.0;
                                        break;
                                    case 80:
                                        value = value / 10.0 / 10.4;
                                        break;
                                    default:
                                        value = value / 18.0;
                                }
                                // code and temp are passed through as raw two-byte integers with
                                // no scaling.
                                res.put("code",String.valueOf(ByteTool.highLow(data[6],data[5])));
                                res.put("value", String.valueOf(value));
                                res.put("temp",String.valueOf(ByteTool.highLow(data[10],data[9])));
                                res.put("strip", String.valueOf(data[12]));
                                res.put("stripName",stripMap.get((int) data[12]));
                                break;
                            case 137:
                                // Pull-out frames carry only the strip code, here in byte 5.
                                res.put("strip",String.valueOf(data[5]));
                                res.put("stripName", stripMap.get((int) data[5]));
                                cmdType =CmdType.pullOut;
                                break;
                            case 139:
                                // Error frames put the strip code in byte 8 and the error code in
                                // byte 7.
                                res.put("strip",String.valueOf(data[8]));
                                res.put("stripName", stripMap.get((int) data[8]));
                                res.putAll(ErrorTmd.errorMap(checkEnum, (int) data[7]));
                                cmdType =CmdType.error;
                                break;
                            case 141:
                                cmdType =CmdType.pwd;
                                // Byte 2 above 7 marks the longer form. It is matched against two
                                // fixed byte signatures and reported under the Gh or Bf name,
                                // overwriting the To check fields set above. A longer frame that
                                // matches neither becomes unknown but is still delivered with the
                                // To fields.
                                if(data[2] > 7) {
                                    if(data[2] == 53 && data[5] == -44) {
                                        LocalCheckEnum pwdEnum = LocalCheckEnum.Gh;
                                        res.put("check",pwdEnum.getZhName());
                                        res.put("checkCode",String.valueOf(pwdEnum.getCode()));
                                        // The Gh code is the raw two-byte number from bytes 6 and
                                        // 7, without the four-digit trimming used elsewhere.
                                        res.put("code",String.valueOf(ByteTool.highLow(data[7],data[6])));
                                    }else if(data[2] == 77 && data[5] == 32 && data[6] == 0 && data[7] == 0 && data[8] == 0 && data[9] == -64) {
                                        LocalCheckEnum pwdEnum = LocalCheckEnum.Bf;
                                        res.put("check",pwdEnum.getZhName());
                                        res.put("checkCode",String.valueOf(pwdEnum.getCode()));
                                        // A two-byte value has at most five digits, so only a
                                        // five-digit code is cut to its last four. For example,
                                        // 54321 becomes 4321.
                                        String codeText = String.valueOf(ByteTool.highLow(data[25],data[24]));
                                        String lastFour = codeText;
                                        if(codeText.length() > 4) {
                                            int length = codeText.length();
                                            lastFour = codeText.substring(length - 4);
                                        }
                                        res.put("code",lastFour);
                                    }else {
                                        cmdType =CmdType.unknown;
                                        break;
                                    }
                                    break;
                                }else {
                                    // The short form keeps the code in bytes 5 and 6 and maps byte
                                    // 7 to a strip code: 1 gives 64, 2 gives 80, and any other
                                    // value, 0 included, gives 16.
                                    res.put("code",String.valueOf(ByteTool.highLow(data[6],data[5])));
                                    int stripType = data[7];
                                    int stripInt = 16;
                                    if(stripType == 1) {
                                        stripInt =64;
                                    }else if(stripType == 2) {
                                        stripInt =80;
                                    }
                                    res.put("strip",String.valueOf(stripInt));
                                    res.put("stripName", stripMap.get(stripInt));
                                    break;
                                }
                        }

                        listener.onData(res);
                        return;
                    case Bf:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        // Handles password, countdown, result, start, message and error frames for
                        // Bf. Any other header delivers only the check fields, with cmdType left
                        // as it was.
                        switch (header & 0xFF) {
                            case 0x84: {
                                cmdType =CmdType.pwd;
                                // Status 0x21 reports only a code index of 2, and 0x30 carries the
                                // code itself. 0x20 reports an invalid-code message through
                                // ErrorTmd entry 6, and any other value makes the frame unknown.
                                int pwdStatus = data[5];
                                if (pwdStatus == 0x21){
                                    res.put("codeIndex","2");
                                }else if (pwdStatus == 0x30){
                                    String codeText = ByteTool.highLow(data[7],data[6]).toString() ;
                                    // Codes longer than four digits drop their first digit, so
                                    // 12345 is reported as 2345.
                                    String code = codeText.length()>4?codeText.substring(1):codeText ;
                                    res.put("codeIndex","");
                                    res.put("code",code);
                                }else if (pwdStatus == 0x20){
                                    //输入码无效
                                    cmdType =CmdType.message;
                                    res.putAll(ErrorTmd.errorMap(checkEnum,6));
                                }else {
                                    cmdType =CmdType.unknown;
                                }
                                break ;
                            }
                            case 0x87:
                                // The byte is masked to 0..255. Values 0xFC to 0xFF are errors and
                                // 0xFA and 0xFB are messages, both looked up in ErrorTmd with the
                                // same value. Anything lower is a countdown value.
                                int val = data[5] & 0xFF;
                                if (val > 0xFB){
                                    res.putAll(ErrorTmd.errorMap(checkEnum, val));
                                    cmdType =CmdType.error;
                                }else if (val ==0xFA || val ==0xFB){
                                    cmdType =CmdType.message;
                                    res.putAll(ErrorTmd.errorMap(checkEnum, val));
                                }else {
                                    cmdType =CmdType.countDown;
                                    res.put("value", String.valueOf(data[5]));
                                }
                                break;
                            case 0x88:
                                cmdType =CmdType.result;
                                String unit = "mg/dL";
                                String[] unitNames = new String[]{"mg/dL", "mg/dL", "mmol/L", "g/L"};
                                String[] lipidNames = new String[]{"hdl", "tg", "tc", "tc_hdl", "ldl"};
                                // Bytes 5 to 9 give one unit code for each entry of lipidNames, in
                                // order. unitList therefore always has five entries, each
                                // recording the raw code, the unit text and the lipid name.
                                byte[] unitBytes = new byte[]{this.data[5], this.data[6], this.data[7], this.data[8], this.data[9]};

                                List<Map<String,String>> unitList = new ArrayList<>() ;
                                for(int index = 0; index < unitBytes.length; ++index) {
                                    int c = unitBytes[index] & 0xFF;
                                    // Unit codes 0..3 index unitNames, and any larger code falls back
                                    // to mg/dL. The five unit bytes data[5..9] follow the same
                                    // order as lipidNames.
                                    unit = c > 3 ? unitNames[0]: unitNames[c];
                                    String name = lipidNames[index];
                                    Map<String, String> unitEntry = new HashMap<>();
                                    unitEntry.put("key",String.valueOf(c));
                                    unitEntry.put("value",unit);
                                    unitEntry.put("name",name);
                                    unitList.add(unitEntry);
                                }
                                res.put("units",unitList);
                                // The five lipid values follow in pairs at bytes 21 to 30, passed
                                // to highLow in ascending byte order unlike most fields here. Each
                                // is divided by 100, so a raw 125 gives 1.25. The unit entries do
                                // not change these numbers.
                                int hdl = ByteTool.highLow(this.data[21],this.data[22]);
                                res.put("hdl", String.valueOf((double)hdl / 100.0));
                                int tg  = ByteTool.highLow(this.data[23],this.data[24]);
                                res.put("tg", String.valueOf((double)tg / 100.0));
                                int tc  = ByteTool.highLow(this.data[25],this.data[26]);
                                res.put("tc", String.valueOf((double)tc / 100.0));
                                int tcHdl  = ByteTool.highLow(this.data[27],this.data[28]);
                                res.put("tc_hdl", String.valueOf((double)tcHdl / 100.0));
                                int ldl  = ByteTool.highLow(this.data[29],this.data[30]);
                                res.put("ldl", String.valueOf((double)ldl / 100.0));

                                break;
                            case 0x81:
                                cmdType =CmdType.start;
                                break;
                            case 0x85:
                                res.putAll(ErrorTmd.errorMap(checkEnum, data[5] & 0xff));
                                cmdType =CmdType.message;
                                break;
                            case 0x86:
                                // Only a frame whose byte 2 equals 11 is decoded as a message.
                                // Otherwise the map goes out with just the check fields.
                                if (data[2] == 11){
                                    cmdType =CmdType.message;
                                    int messageCode = data[5] & 0xFF ;
                                    // Code 3 is the one message code upgraded to an error, and its
                                    // text still comes from MessageTmd.
                                    if (messageCode ==0x03){
                                        cmdType =CmdType.error;
                                    }
                                    res.putAll(MessageTmd.lookup(checkEnum, messageCode));
                                }
                                break;
                            case 0x89:
                                res.putAll(ErrorTmd.errorMap(checkEnum, data[5] & 0xff));
                                cmdType =CmdType.error;
                                break;
                        }
                        listener.onData(res);
                        return;
                    case Tp:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        switch(header & 255) {
                            case 128:
                                cmdType =CmdType.result;
                                res.put("check",checkEnum.getZhName());
                                // The value pair is passed as byte 5 then byte 6. The mask -32769
                                // clears bit 15 before dividing by 100, so a raw 0x8123 gives 291
                                // and then 2.91.
                                Integer cmd = ByteTool.highLow(this.data[5], this.data[6]);
                                res.put("value", String.valueOf(((double)(cmd & -32769) / 100.0)));
                                // The error check compares the unmasked value with six fixed
                                // codes. On a match, cmdType becomes error and ErrorTmd entries
                                // are merged in, while value has already been stored.
                                if (Arrays.asList(0x4561, 0x4562, 0x5471, 0x5472, 0x5554, 0x5555).contains(cmd)) {
                                    cmdType =CmdType.error;
                                    res.putAll(ErrorTmd.errorMap(checkEnum, cmd));
                                }
                                break;
                            case 129:
                                cmdType =CmdType.start;
                                break;
                        }
                        listener.onData(res);
                        return;
                    case Ub :
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        // Headers 0x0A and 0x0C are small positive values, and they reach this
                        // switch because the top-level switch has no case for them.
                        switch(header & 0xff) {
                            case 0x81:
                                cmdType =CmdType.start;
                                break;
                            case 0x87:
                                cmdType =CmdType.countDown;
                                res.put("value", String.valueOf(data[5]));
                                break;
                            case 0x88:
                                cmdType =CmdType.result;
                                // Each of the fourteen items is one byte from bytes 5 to 18,
                                // stored as its raw number in a fixed order without scaling.
                                res.put("leu", String.valueOf(data[5]));
                                res.put("nit", String.valueOf(data[6]));
                                res.put("ubg", String.valueOf(data[7]));
                                res.put("pro", String.valueOf(data[8]));
                                res.put("ph", String.valueOf(data[9]));
                                res.put("bld", String.valueOf(data[10]));
                                res.put("sg", String.valueOf(data[11]));
                                res.put("ket", String.valueOf(data[12]));
                                res.put("vc", String.valueOf(data[13]));
                                res.put("glu", String.valueOf(data[14]));
                                res.put("bil", String.valueOf(data[15]));
                                res.put("ma", String.valueOf(data[16]));
                                res.put("cr", String.valueOf(data[17]));
                                res.put("ca", String.valueOf(data[18]));
                                break;
                            case 0x0A:
                                cmdType =CmdType.message;
                                res.putAll(MessageTmd.lookup(checkEnum, (int) data[5]));
                                break;
                            case 0x0C:
                                cmdType =CmdType.error;
                                res.putAll(ErrorTmd.errorMap(checkEnum, data[5] & 0xff));
                                break;
                        }
                        listener.onData(res);
                        return;
                    case Pb:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        switch (header & 0xFF){
                            // Pb frames cover results, raw point streams, predicted values and
                            // ambient readings, each with its own offsets and scaling.
                            case 0x81:
                                //设备连接确认
                                cmdType =CmdType.start;
                                break;
                            case 0xD4:
                                //1s呼气属性
                                cmdType =CmdType.result;
                                // Flow and volume fields are divided by 100, while fev1Fvc is
                                // divided by 10. A raw 3456 therefore gives 34.56 for fvc but
                                // 345.6 for fev1Fvc.
                                int fvc = ByteTool.highLow(data[6],data[5]);
                                res.put("fvc",String.valueOf((double)fvc/100.0));

                                int fev1 = ByteTool.highLow(data[8],data[7]);
                                res.put("fev1",String.valueOf((double)fev1/100.0));

                                int fev1Fvc = ByteTool.highLow(data[10],data[9]);
                                res.put("fev1Fvc",String.valueOf(((double)fev1Fvc/10.0)));

                                int pef = ByteTool.highLow(data[12],data[11]);
                                res.put("pef",String.valueOf(((double)pef/100.0)));

                                int fef25 = ByteTool.highLow(data[14],data[13]);
                                res.put("fef25",String.valueOf(((double)fef25/100.0)));

                                int fef50 = ByteTool.highLow(data[16],data[15]);
                                res.put("fef50",String.valueOf(((double)fef50/100.0)));


                                int fef75 = ByteTool.highLow(data[18],data[17]);
                                res.put("fef75",String.valueOf(((double)fef75/100.0)));


                                int fef2575 = ByteTool.highLow(data[20],data[19]);
                                res.put("fef2575",String.valueOf(((double)fef2575/100.0)));
                                break;
                            case 0xD5:
                            case 0xD6:
                                //实时肺功能原始数据

                                List<byte[]> filterList = ByteTool.splitWithPrefix(data, new byte[]{(byte) 0xAA,0x55});
                                // data is split at each 0xAA 0x55 prefix. The first element of the
                                // split is dropped, and each remaining segment is treated as one
                                // sample frame.
                                filterList.remove(0);

                                List<Integer> rawList = new ArrayList<>() ;
                                List<Integer> tList = new ArrayList<>() ;
                                List<Double> vList = new ArrayList<>() ;
                                List<Double> fvList = new ArrayList<>() ;


                                for (byte[] trainVal : filterList){
                                    // Only 16-byte segments whose byte 3 is not 0xD5 become
                                    // points. Each accepted segment appends to all four lists, so
                                    // equal positions in times, speed, capacity and point belong
                                    // to the same sample.
                                    if (trainVal.length == 16 && trainVal[3] != (byte) 0xD5 ){
                                        int rawData = ByteTool.highLow(trainVal[6],trainVal[5]) ;

                                        // Time is a three-byte little-endian value from bytes 7 to
                                        // 9, divided by 10000 with integer division. Bytes 0x10
                                        // 0x27 0x00 give 10000 and then 1, and anything under
                                        // 10000 gives 0.
                                        int tVal = ((trainVal[7]&0xFF) | (trainVal[8]&0xFF)<<8 | (trainVal[9]&0xFF)<<16) /10_000;
                                        // Speed and capacity are two-byte values divided by
                                        // 1000.0, so a raw 1500 gives 1.5.
                                        double vVal = ByteTool.highLow(trainVal[11],trainVal[10])/1000.0 ;
                                        double fvVal = ByteTool.highLow(trainVal[13],trainVal[12])/1000.0 ;

                                        tList.add(tVal) ;
                                        vList.add(vVal) ;
                                        fvList.add(fvVal) ;
                                        rawList.add(rawData) ;
                                    }
                                }

                                cmdType =CmdType.points_result;
                                // The four lists go out as comma-separated strings. With no
                                // accepted segment each is an empty string, while cmdType is still
                                // points_result.
                                res.put("times", tList.stream().map(String::valueOf).collect(Collectors.joining(",")));
                                res.put("speed", vList.stream().map(String::valueOf).collect(Collectors.joining(",")));
                                res.put("capacity", fvList.stream().map(String::valueOf).collect(Collectors.joining(",")));
                                res.put("point", rawList.stream().map(String::valueOf).collect(Collectors.joining(",")));

                                break;
                            case 0x9C:
                                //标准值
                                cmdType =CmdType.standard;
                                // Predicted values divide by 100, except fev1FvcPredict, which
                                // divides by 10. pef and the ratio sit in swapped byte positions
                                // compared with the 0xD4 result.
                                int fvcPredict = ByteTool.highLow(data[6],data[5]);
                                res.put("fvcPredict",String.valueOf(((double)fvcPredict/100.0)));

                                int fev1Predict = ByteTool.highLow(data[8],data[7]);
                                res.put("fev1Predict",String.valueOf(((double)fev1Predict/100.0)));


                                int pefPredict = ByteTool.highLow(data[10],data[9]);
                                res.put("pefPredict",String.valueOf(((double)pefPredict/100.0)));

                                int fev1FvcPredict = ByteTool.highLow(data[12],data[11]);
                                res.put("fev1FvcPredict",String.valueOf(((double)fev1FvcPredict/10.0)));

                                int fef25Predict = ByteTool.highLow(data[14],data[13]);
                                res.put("fef25Predict",String.valueOf(((double)fef25Predict/100.0)));

                                int fef50Predict = ByteTool.highLow(data[16],data[15]);
                                res.put("fef50Predict",String.valueOf(((double)fef50Predict/100.0)));


                                int fef75Predict = ByteTool.highLow(data[18],data[17]);
                                res.put("fef75Predict",String.valueOf(((double)fef75Predict/100.0)));


                                int fef2575Predict = ByteTool.highLow(data[20],data[19]);
                                res.put("fef2575Predict",String.valueOf(((double)fef2575Predict/100.0)));
                                break;
                            case 0x9B:
                                //温湿度数据
                                cmdType =CmdType.thp_result;

                                // Temperature, humidity and pressure are two-byte values in
                                // tenths, so a raw 253 gives 25.3.
                                int temp = ByteTool.highLow(data[6],data[5]);
                                res.put("temp", String.valueOf((double)temp/10.0));

                                int humidity = ByteTool.highLow(data[8],data[7]);
                                res.put("humidity",String.valueOf(((double)humidity/10.0)));


                                int pressure = ByteTool.highLow(data[10],data[9]);
                                res.put("pressure",String.valueOf(((double)pressure/10.0)));
                                break;
                        }
                        listener.onData(res);
                        return  ;
                    case Ox:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        switch (header & 0xFF){
                            case 0x81:
                                cmdType =CmdType.start;
                                break;
                            case 0x87:
                                // wave_data takes byte 6 as 0..255, and heart_beat takes byte 7
                                // capped at 40, so a raw 55 is reported as 40.
                                int heartrate = Math.min(data[6] & 0xFF,255) ;
                                int strengthrate = Math.min(data[7] & 0xFF,40) ;
                                cmdType =CmdType.message ;
                                res.put("wave_data", String.valueOf(heartrate));
                                res.put("heart_beat", String.valueOf(strengthrate));
                                break;
                            case 0x88:
                                //测量结果
                                cmdType =CmdType.result;
                                // spoz is byte 9 and prBpm is byte 8, both unsigned. pi comes from
                                // bytes 6 and 7 in tenths, so a raw 35 gives 3.5.
                                res.put("spoz", String.valueOf((data[9] & 0xFF)));
                                res.put("prBpm", String.valueOf((0xFF & data[8])));
                                int pi = (int)ByteTool.highLow(data[7], data[6]);
                                res.put("pi", String.valueOf((double)pi / 10.0));
                                break;
                        }
                        listener.onData(res);
                        return  ;
                    case Ch:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        switch(header & 255) {
                            case 0x81:
                                cmdType =CmdType.start;
                                break;
                            case 0x8A:
                                cmdType =CmdType.thp_result;
                                res.put("temp",String.valueOf(ByteTool.highLow(data[6],data[5])));
                                break;
                            case 0x84:
                                // Any status other than 0x30 returns before the listener call, so
                                // no map is delivered and cmdType keeps its previous value.
                                if(data[5] != 0x30) {
                                    return;
                                }

                                cmdType =CmdType.pwd;
                                // The strip name is the five bytes 8 to 12 decoded as UTF-8. trim
                                // drops every char up to U+0020, which removes spaces and NUL
                                // padding.
                                byte[] nameBytes = Arrays.copyOfRange(this.data, 8, 13);
                                String stripName = new String(nameBytes, StandardCharsets.UTF_8).trim();
                                res.put("code",String.valueOf(ByteTool.highLow(data[7],data[6])));
                                res.put("stripName",stripName);
                                break;
                            case 0x88:
                                cmdType =CmdType.result;
                                // The result block is the 36 bytes from offset 25, read in
                                // little-endian order: a float value, a type byte, a strip-paper
                                // byte and a 16-byte id text. copyOfRange pads with zeros if data
                                // ends before byte 61, but throws if data has fewer than 25 bytes.
                                ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(this.data, 25, 61));
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                double value = buffer.getFloat();
                                int typeCode = buffer.get();
                                int stripPaper = buffer.get();
                                byte[] idBytes = new byte[16];
                                buffer.get(idBytes);
                                // trim strips the id's zero padding, and the result becomes
                                // stripName, while the strip field holds the type byte.
                                String idText = (new String(idBytes, StandardCharsets.UTF_8)).trim();
                                res.put("value", String.valueOf(value));
                                Map<String, KV> kc = new HashMap<>();
                                kc.put("unit",new KV(String.valueOf(stripPaper),"mg/dL",""));
                                res.put("strip", String.valueOf(typeCode));
                                res.put("stripName",idText);
                                break;
                            case 0x89:
                                int statusCode = data[5] & 0xFF ;
                                // Status codes from 0x9A up are errors and lower ones are
                                // messages. Both take their text from ErrorTmd.
                                if (statusCode >= 0x9a){
                                    cmdType =CmdType.error;
                                }else {
                                    cmdType =CmdType.message;
                                }
                                res.putAll(ErrorTmd.errorMap(checkEnum, statusCode));
                                break;
                        }
                        listener.onData(res);
                        return;
                    case Gh:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        switch (header & 0xFF){
                            case 0x84:
                                cmdType =CmdType.pwd;
                                // The code passes byte 7 as the first highLow argument and byte 6
                                // as the second. A result longer than four digits drops its first
                                // digit, so 12345 becomes 2345.
                                byte low = data[6];
                                byte high = data[7];
                                String code = ByteTool.highLow(high,low).toString() ;
                                code = code.length()>4?code.substring(1):code ;
                                res.put("code",code);
                                break;
                            case 0x0C:
                                cmdType =CmdType.message;
                                int msg = data[5] & 0xFF ;
                                res.putAll(MessageTmd.lookup(checkEnum, msg));
                                break;
                            case 0x86:
                                cmdType =CmdType.result;
                                // Each float is stored low byte first. Reversing the bytes for
                                // ByteBuffer's default big-endian order reads bytes 5 to 8 and 9
                                // to 12 as little-endian floats.
                                float ngsp = ByteBuffer.wrap(
                                        new byte[]{data[8],data[7],data[6],data[5]}
                                ).getFloat() ;
                                float ifcc = ByteBuffer.wrap(
                                        new byte[]{data[12],data[11],data[10],data[9]}
                                ).getFloat() ;

                                res.put("ngsp",String.valueOf((ngsp)));
                                res.put("ifcc",String.valueOf((ifcc)));
                                break;
                            case 0x87:
                                cmdType =CmdType.countDown;
                                // The countdown value is byte 5 masked to 0..255.
                                res.put("value", String.valueOf(data[5] & 0xff));
                                break;
                            case 0x81:
                            case 0x83:
                                cmdType =CmdType.start;
                                break;
                        }
                        listener.onData(res);
                        return  ;
                    case DDevice:
                        res.put("check",checkEnum.getZhName());
                        res.put("checkCode",String.valueOf(checkEnum.getCode()));
                        // DDevice adds only the check fields and leaves through the final listener
                        // call below, so cmdType stays unknown.
                        break;
                }

        }

        // Reached by the four top-level cases, by DDevice and by any measurement kind with no case
        // above. Every other measurement branch returns before this line.
        listener.onData(res);
    }

}
