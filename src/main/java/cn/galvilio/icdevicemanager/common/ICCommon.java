/*
 * Stateless static helpers for MAC address comparison and formatting, byte-order swaps, hex and
 * UTF-8 conversion, turning org.json trees into Maps and Lists, rendering nested Maps and Lists as
 * text, bit operations, decimal rounding, kg-to-lb conversion, body-fat algorithm lookup, zip
 * extraction and recursive deletion. No fields are shared, so calls can come in any order. Some
 * helpers lean on each other: json2map and json2list recurse into one another, as do
 * convertArrayToString and convertDictToString, kg2lb rounds through prettyFloatPrecision, and
 * delete hands off to deleteFile or deleteDirectory.
 */
package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICCommon {

    /**
     * mac地址比较只用于比较mac值
     * @param mac1
     * @param mac2
     * @return
     */
    public static boolean isEqualMac(String mac1, String mac2) {
        //去掉:
        mac1 = mac1.replaceAll(":", "");
        mac2 = mac2.replaceAll(":", "");
        //大写
        mac1 = mac1.toUpperCase();
        mac2 = mac2.toUpperCase();

        // Both inputs must reduce to exactly 12 characters after the colons go; a null argument
        // throws NullPointerException at replaceAll.
        if (mac1.length() != 12 || mac2.length() != 12) {
            return false;
        }
        //直接比较
        if (mac1.equalsIgnoreCase(mac2)) {
            return true;
        }

        // If the direct match fails, the addresses are compared as byte-reversed: pair i of mac1
        // must equal pair 5-i of mac2, so 112233445566 matches 665544332211.
        for (int i = 0; i < 6; ++i) {
            int start = i * 2;
            String substring = mac1.substring(start, start + 2);

            int start2 = 5 - i;
            start2 *= 2;
            String substring1 = mac2.substring(start2, start2 + 2);
            if (!substring.equalsIgnoreCase(substring1)) {
                return false;
            }
        }
        return true;
    }

    public static int ConvertShortEndian(int bytes)
    {
        // Only the low 16 bits count; the two bytes are swapped, so 0x1234 becomes 0x3412.
        bytes &= 0xFFFF;
        return (bytes & 0xFF) << 8 | (bytes & 0xFF00) >> 8;
    }

    public static int ConvertIntEndian(int bytes)
    {
        // The >> 16 sign-extends negative inputs, but ConvertShortEndian masks back to 16 bits;
        // the result reverses all four bytes, so 0x12345678 becomes 0x78563412.
        int result = ConvertShortEndian((bytes & 0xFFFF0000) >> 16);
        result |= ConvertShortEndian(bytes & 0xFFFF) << 16;
        return result;
    }

    public static String convertArrayToString(List array) {
        if (array == null) {
            return "[]";
        }
        // Nested Maps and Lists recurse; other items go through String.valueOf, so strings are
        // unquoted and null prints as null, giving [1,a,[2]] for example.
        StringBuffer desc = new StringBuffer(32);
        desc.append("[");
        Integer index = 0;
        Integer maxI = array.size();
        for (Object item : array){
            Object value = item;
            if (item instanceof Map) {
                value = convertDictToString((Map)item);
            } else if (item instanceof List) {
                value = convertArrayToString((List)item);
            }
            desc.append(value);
            if (index != maxI - 1) {
                desc.append(",");
            }
            index += 1;
        }
        desc.append("]");

        return desc.toString();
    }

    public static String convertDictToString(Map map){
        if (map == null) {
            return "{}";
        }
        StringBuffer desc = new StringBuffer(32);
        desc.append("{");
        Integer index = 0;
        Integer maxI = map.size();
        for (Object obj : map.keySet()){
            // Each key is cast to String, so a non-String key throws ClassCastException; entries
            // follow the map's own keySet order and print as {a:1,b:[2]}.
            String key = (String) obj;
            Object itemObj = map.get(key);
            Object value = itemObj;
            if (itemObj instanceof Map) {
                value = convertDictToString((Map)itemObj);
            } else if (itemObj instanceof List) {
                value = convertArrayToString((List)itemObj);
            }
            desc.append(key + ":" + value);
            if (index != maxI - 1) {
                desc.append(",");
            }
            index += 1;
        }
        desc.append("}");

        return desc.toString();
    }


    /**
     * 美化mac地址
     *
     * @param addr
     * @return
     */
    public static String prettyMacAddr(String addr) {
        //去掉再加
        addr = addr.replaceAll(":", "").toUpperCase();
        StringBuffer buffer = new StringBuffer(16);
        // Characters are grouped in pairs and any odd last one is dropped, so "aabbcc" becomes
        // "AA:BB:CC".
        int len = addr.length() / 2;
        for (int i = 0; i < len; i++) {
            buffer.append(addr.substring(i * 2, (i + 1) * 2)).append(":");
        }
        // Removes the trailing colon; input shorter than two characters leaves the buffer empty
        // and this throws StringIndexOutOfBoundsException.
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    public static String generateUUID(){
        // Yields 32 upper-case hex characters with the hyphens removed.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }


    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        if (b == null) {
            return hs;
        }
        // The & 0xFF makes negative bytes print 00-FF; a space follows every fourth byte, so
        // {1,2,3,4,5} gives "01020304 05" and exactly four bytes end with a trailing space.
        StringBuffer buffer = new StringBuffer(b.length * 2);
        for (int n = 0; n < b.length; n++) {
            stmp = String.format("%02X", b[n] & 0XFF);
            buffer.append(stmp);
            //每4字节加空格
            if ((n + 1) % 4 == 0) {
                buffer.append(" ");
            }
        }

        return buffer.toString();
    }

    public static byte[] hex2byte(String hex) {
        // Removing spaces lets byte2hex output convert back; an odd last character is ignored and
        // non-hex characters throw NumberFormatException, while "FF" decodes to 255 and casts to
        // byte -1.
        hex = hex.replace(" ", "");
        byte ret[] = new byte[hex.length() / 2];

        for (int i = 0; i < ret.length; i++) {
            String hex1 = "0x" + hex.substring(2 * i, 2 * i + 1) + hex.substring(2 * i + 1, 2 * i + 2);
            Integer integer = Integer.decode(hex1);
            ret[i] = (byte) integer.intValue();

        }
        return ret;
    }

    /**
     * 将json格式转换成map对象
     * @param json
     * @return
     */
    public static Map<String, Object> json2map(JSONObject json){
        // A null object gives an empty map; a key whose get throws, or whose value is null, is
        // left out, while JSONObject.NULL is a non-null object and is kept.
        Map<String, Object> data = new HashMap<>();
        if (json == null) {
            return data;
        }
        Iterator<String> keys = json.keys();
        for (;keys.hasNext();) {
            String key = keys.next();
            Object value = null;
            try {
                value = json.get(key);
                if (value instanceof JSONObject) {
                    value = json2map((JSONObject)value);
                } else if (value instanceof JSONArray) {
                    value = json2list((JSONArray)value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value != null) {
                data.put(key, value);
            }
        }
        return data;
    }

    public static List<Object> json2list(JSONArray array){
        // A null array throws NullPointerException; elements that fail are dropped, shifting later
        // ones to lower indices.
        List<Object> data = new ArrayList<>();
        for (int i=0;i < array.length();i++) {
            Object value = null;
            try {
                value = array.get(i);
                if (value instanceof JSONObject) {
                    value = json2map((JSONObject)value);
                } else if (value instanceof JSONArray) {
                    value = json2list((JSONArray)value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value != null) {
                data.add(value);
            }

        }
        return data;
    }

    public static Integer GetBit(Integer number, Integer bit)
    {
        // Shift binds tighter than &, so this is number & (1 << bit); for bit 31 the arithmetic
        // shift gives -1, which the negation turns into 1, and GetBit(0b1010, 1) returns 1.
        int offset = number & 1 << bit;
        int value = offset >> bit;
        if (value < 0) {
            return -value;
        } else {
            return value;
        }
    }

    public static Integer SetBit(Integer number, Integer bit) {
        // Java uses only the low five bits of the shift count, so bit 32 acts like bit 0, here and
        // in ClearBit.
        return number | 1 << bit;
    }

    public static Integer ClearBit(Integer number, Integer bit) {
        return number & ~(1 << bit);
    }

    public static double ceil(double number) {
        // The int cast truncates toward zero at one decimal: 2.37 gives 2.3 and -2.37 gives -2.3.
        int value = (int)(number * 10);
        return (double)value / 10;
    }


    /// 美化浮点数精度
    /// - Parameters:
    ///   - float: 度点数
    ///   - precision: 精度,1为保留一位小数，依次类推
    public static double prettyFloatPrecision(double float1, int precision) {
        double ret = 0.0;
        // Scales by 10^precision, rounds up when the fractional part reaches 0.49, then scales
        // back: 3.14159 with precision 2 gives 3.14 and 3.145 gives 3.15.
        int baseInt = (int)Math.pow(10, precision);
        float1 *= baseInt;

        int intPart = (int)(float1);
        // For negative input the fractional part is negative and never reaches 0.49, so -1.257
        // with precision 2 truncates to -1.25; scaled values beyond int range are clamped by the
        // cast.
        double fractionPart = float1 - intPart;

        if (fractionPart >= 0.49f) {
            ++intPart;
        }

        ret = (intPart) / (1.0 * baseInt);
        return ret;
    }
    /// HT ADC
    /// - Parameters:
    ///   -bytes: 需要按照高位在前,低位在后发送
    ///   -return: 需要按照高位在前,低位在后接收
    public static int convertHTADC(int bytes) {
        // Doubles the input, moves its low byte to bits 16-23 and keeps bits 8-15 in place,
        // dropping higher bits: 0x0123 becomes 0x0246 and then 0x460200.
        bytes *= 2;
        return (bytes & 0xFF) << 16 | (bytes & 0xFF00);
    }


    public static String randomString(int len){
        // A new Random each call draws len characters from the 62-character pool; zero or negative
        // len gives an empty string.
        Random random = new Random();
        String pool = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int max = pool.length();
        StringBuffer result = new StringBuffer();
        for (int i= 0;i < len;i++) {
            int position = random.nextInt(max);
            result.append(pool.charAt(position));
        }

        return result.toString();
    }

    /// 公斤转化为磅
    /// - Parameters:
    ///   - kg: 公斤
    ///   - precision: 精度,1为保留一位小数，依次类推
    public static double kg2lb(double kg, int precision) {
        // Rounding comes from prettyFloatPrecision: 10 kg at precision 1 gives 22.046..., scaled
        // to 220.46 with fraction 0.46, so 22.0.
        double lb = kg * 2.204622507095337;
        return prettyFloatPrecision(lb, precision);
    }

    public static ICConstant.ICBFAType getDefaultBFAType() {
        return ICConstant.ICBFAType.ICBFATypeWLA07;
    }

    /// 根据类型值获取BFAType
    public static ICConstant.ICBFAType getBFAType(int fatType) {
        // Only 7, 12, 25, 34, 36 and 37 map to their own types; any other value gets the default
        // WLA07.
        switch (fatType) {
            case 7:
                return ICConstant.ICBFAType.ICBFATypeWLA07;
            case 12:
                return ICConstant.ICBFAType.ICBFATypeWLA12;
            case 25:
                return ICConstant.ICBFAType.ICBFATypeWLA25;
            case 34:
                return ICConstant.ICBFAType.ICBFATypeWLA34;
            case 36:
                return ICConstant.ICBFAType.ICBFATypeWLA36;
            case 37:
                return ICConstant.ICBFAType.ICBFATypeWLA37;
            default:
                return getDefaultBFAType();
        }
    }

    public static boolean mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // When the path already exists this returns true, even if it is a plain file.
            return file.mkdirs();
        }
        return true;
    }

    public static long getTimestamp(){
        // Whole seconds since the epoch, with milliseconds dropped.
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * 解压缩
     * @param sourceFile
     * @param destPath
     * @return
     */
    public static boolean unzip(String sourceFile, String destPath){
        // Any ".." substring rejects the call, including names like a..b; a missing source file
        // also returns false.
        if(sourceFile.contains("..") || destPath.contains("..")) {
            return false;
        }
        File file = new File(sourceFile);
        if (!file.exists()) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceFile);
            Enumeration<? extends ZipEntry> iterator = zipFile.entries();
            while (iterator.hasMoreElements()) {
                ZipEntry zipEntry = iterator.nextElement();
                String fileName = zipEntry.getName();
                // 跳过可能解压到目标目录之外的条目
                if (fileName.contains("..")) {
                    continue;
                }
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                // The parent directory comes from the last '/' and is created first; for a
                // directory entry such as img/ the parent is dest/img itself, so mkdirs builds it
                // and the isDirectory check below skips writing.
                String unzipFilePath = destPath + "/" + fileName;
                File unzipfile = new File(unzipFilePath.substring(0,unzipFilePath.lastIndexOf('/')));
                if (!unzipfile.exists()) {
                    unzipfile.mkdirs();
                }
                //不是文件夹的话就写入，只用生成文件夹即可
                if (!new File(unzipFilePath).isDirectory()) {
                    OutputStream outputStream = null;
                    try {
                        // FileOutputStream overwrites an existing file; data is copied in
                        // 1024-byte chunks until read returns zero or less.
                        outputStream = new FileOutputStream(unzipFilePath);
                        byte[] bytes = new byte[1024];
                        int len = -1;
                        while ((len = inputStream.read(bytes)) > 0) {
                            outputStream.write(bytes, 0, len);
                        }
                    } finally {
                        // The nested finally still closes the output stream if closing the input
                        // stream throws.
                        try {
                            inputStream.close();
                        } finally {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    }
                } else {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // One IOException stops the remaining entries, and files already written stay on disk.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * 删除文件夹或者文件
     * @param path
     * @return
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if(!file.exists()) {
            // A missing path returns false rather than counting as already deleted.
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /****************************************************
     *
     *    删除文件
     *
     ****************************************************/
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if(file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /****************************************************
     *
     *    删除文件夹
     *
     ****************************************************/
    public static boolean deleteDirectory(String path) {
        // Deletion is depth-first; the first child that fails stops the loop and the call returns
        // false, leaving the rest in place.
        if (!path.endsWith(File.separator))
            path = path + File.separator;

        File directory = new File(path);

        if (!directory.exists() || !directory.isDirectory()) {
            return false;
        }
        boolean directoryFlag = true;
        File[] fileArray = directory.listFiles();
        // A null listing is treated as empty, so only the directory itself is deleted, which fails
        // if it still has contents.
        if (fileArray != null) {
            for (File item : fileArray) {
                if (item.isFile()) {
                    directoryFlag = deleteFile(item.getAbsolutePath());
                    if (!directoryFlag) {
                        break;
                    }
                } else if (item.isDirectory()) {
                    directoryFlag = deleteDirectory(item.getAbsolutePath());
                    if (!directoryFlag) {
                        break;
                    }
                }
            }
        }

        if(!directoryFlag) {
            return false;
        }

        return directory.delete();
    }

    public static String byteToString(byte[] buffer){
        if (buffer == null || buffer.length == 0) {
            return "";
        }
        try {
            int lenght = buffer.length;
            for (int i = 0; i < buffer.length; i++) {
                // Text ends at the first zero byte, so {0x41,0x42,0,0x43} decodes to "AB"; a
                // decoding exception also gives "".
                if (buffer[i] == 0) {
                    lenght = i;
                    break;
                }
            }
            return new String(buffer,0, lenght, "UTF-8");
        } catch (Exception exception){
            return "";
        }
    }
}
