/*
 * Static helpers for raw byte handling: finding prefixed or AA 55 framed segments in a buffer,
 * splitting buffers by block size or by a separator prefix, converting between bytes and hex,
 * UTF-8, 16-bit integers and floats, and concatenating arrays. The methods share no state and do
 * not call each other; each works only on its arguments.
 */
package com.melnovel.melnovel.core.tools;

import alpha.SegmentResult;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteTool {

    /**
     * 从字节数组中查找以指定前缀开头的数据段
     * 逻辑：通过遍历字节数组，找到以 {@code searchString} 开头且长度为 {@code segmentLength} 的字节段
     *
     * @param bytes 要搜索的字节数组
     * @param searchString 需要搜索的前缀字节
     * @param segmentLength 要提取的字节段的长度
     * @return 返回找到的字节段数据，若未找到则返回null
     */
    public static byte[] extractDataByPrefix(byte[] bytes, byte[] searchString, int segmentLength) {
        // 参数校验：确保传入的bytes和searchString不为空，并且segmentLength大于0
        if (bytes == null || searchString == null || searchString.length == 0 || segmentLength <= 0) {
            return null;  // 返回null表示无效的输入
        }

        // 遍历字节数组，查找与searchString匹配的位置
        int searchStringLength = searchString.length;
        // The bound keeps i + j inside bytes; if the prefix is longer than bytes the loop never
        // runs and null is returned.
        for (int i = 0; i <= bytes.length - searchStringLength; i++) {
            boolean match = true;

            // 检查当前位置开始的字节是否与searchString匹配
            for (int j = 0; j < searchStringLength; j++) {
                if (bytes[i + j] != searchString[j]) {
                    match = false;
                    break;  // 如果有任何字节不匹配，跳出循环
                }
            }

            // 如果找到匹配，返回提取的字节段
            if (match) {
                // Only the first occurrence counts: if its segment runs past the end, null is
                // returned without trying later occurrences. The segment includes the prefix, e.g.
                // bytes 01 AA BB 02 03, prefix AA BB, length 3 gives AA BB 02.
                int segmentEnd = i + segmentLength;  // 计算要提取的字节段的结束位置

                // 确保提取的字节段不会超出字节数组的长度
                if (segmentEnd > bytes.length) {
                    return null;  // 如果超出数组边界，返回null
                }

                // 返回从i到segmentEnd的字节段
                return Arrays.copyOfRange(bytes, i, segmentEnd);
            }
        }

        // 如果没有找到匹配项，返回null
        return null;
    }

    /**
     * 查找给定字节数组中所有以AA 55开头的数据段
     * 每个数据段的长度由"AA 55"之后的长度字节决定
     * @param data 需要解析的字节数组
     * @return SegmentResult对象
     */
    public static SegmentResult findAA55Segments(byte[] data) {
        // 用于存储所有找到的数据段
        List<byte[]> segments = new ArrayList<>();

        // 检查输入的字节数组是否有效
        if (data == null || data.length < 2) {
            return new SegmentResult(segments, null, null);
        }

        int head = -1; // 用于记录第一个匹配的"AA 55"的位置
        // tail stays 0 until a complete segment is found, and is later used as the start of the
        // trailing leftover bytes.
        int tail = 0;  // 用于记录数据的结尾位置，初始为0

        // 遍历数据，直到倒数第三个字节为止（避免越界）
        for (int i = 0; i < data.length - 2; i++) {
            if (data[i] == (byte) 0xAA && data[i + 1] == (byte) 0x55) {
                if (head == -1) {
                    head = i; // 标记第一个找到的"AA 55"位置
                }
                if (i + 2 >= data.length) {
                    break;
                }
                // Masking with 0xFF reads the length byte as 0..255 instead of a negative value
                // for bytes above 0x7F.
                int length = data[i + 2] & 0xFF;
                // 计算当前数据段的结束位置，确保不超过数组范围
                int nextTail = i + 3 + length;
                if (nextTail - 1 >= data.length) {
                    // An incomplete segment ends the scan, and tail keeps the end of the last
                    // complete segment.
                    break;
                }
                segments.add(Arrays.copyOfRange(data, i, nextTail));
                // Setting i to the segment's last byte lets the loop's i++ resume right after it,
                // so payload bytes that happen to be AA 55 are not taken as new markers.
                i = nextTail - 1;
                tail = nextTail;
            }
        }

        byte[] headData = null;
        byte[] tailData = null;
        // head > 0 leaves headData null both when data starts with a marker and when no marker was
        // found (head -1).
        if (head > 0) {
            headData = Arrays.copyOfRange(data, 0, head);
        }
        // If no segment was complete, tail is 0 and tailData is the whole input, overlapping
        // headData when a marker was found. Bytes lying between two segments appear in neither
        // segments nor headData.
        if (tail < data.length) {
            tailData = Arrays.copyOfRange(data, tail, data.length);
        }
        return new SegmentResult(segments, headData, tailData);
    }

    /**
     * 将16进制字符串转换为字节数组
     *
     * 该方法通过两个字符一组的方式解析16进制字符串，最终返回一个字节数组
     * 例如，字符串"1A2B"将被转换为字节数组 {0x1A, 0x2B}
     *
     * @param s 输入的16进制字符串
     * @return 转换后的字节数组
     */
    public static byte[] hexStringToByteArray(String s) {
        // The string must have even length, otherwise charAt(i + 1) throws
        // StringIndexOutOfBoundsException on the last character; Character.digit accepts both
        // upper- and lower-case hex digits.
        int len = s.length();  // 获取字符串的长度
        byte[] data = new byte[len / 2];  // 初始化字节数组，长度为字符串的一半

        // 逐两个字符（16进制表示一个字节）地遍历字符串
        for (int i = 0; i < len; i += 2) {
            // 将每两个字符转换为一个字节
            // 第一个字符对应字节的高4位，第二个字符对应字节的低4位
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }

        return data;  // 返回转换后的字节数组
    }

    /**
     * 将给定的字节数组转换为十六进制字符串表示
     * 每个字节按无符号值转换为两位十六进制字符并连接成字符串
     *
     * @param bytes 输入的字节数组
     * @return 表示字节数组的十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // 将字节转换为无符号整数，并转换为16进制字符串
            String hex = Integer.toHexString(b & 0xFF);
            // 如果16进制字符串的长度为1，补充一个零
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * 将高低字节转换为整型值
     *
     * 本函数采用大端字节序，即高字节在前，低字节在后
     *
     * @param high 高字节
     * @param low 低字节
     * @return 将高低字节组合成的整型值
     */
    public static Integer highLow(byte high, byte low) {
        // Masking stops sign extension: high 0x12 and low 0x34 give 0x1234 = 4660, and 0xFF, 0x01
        // give 65281 rather than a negative value.
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * 将字节转换为utf8格式字符串
     *
     * @param byteArray 要转换的字节数组
     * @return 转换后的utf8格式字符串
     */
    public static String bytesToUtf8(byte[] byteArray) {
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    /**
     * 将字节转换为浮点类型
     *
     * @param bytes 将4个byte转换成一个float类型
     * @param bigEndian 是否大端模式
     * @return 转换后的浮点类型
     */
    public static Float bytes2Float(byte[] bytes, boolean bigEndian) {
        // Only the first four bytes are read: fewer throws BufferUnderflowException and any extra
        // bytes are ignored. Big-endian 3F 80 00 00 gives 1.0f.
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buf.getFloat();
    }

    /**
     * 将字节数组划分为指定长度的数组
     *
     * @param bytes 将字节切割成指定长度的数组
     * @return 划分后的数组
     */
    public static List<byte[]> splitWithLength(byte[] bytes, int blockSize) {
        // 如果blockSize小于等于0，则抛出IllegalArgumentException异常
        if (blockSize <= 0) {
            throw new IllegalArgumentException("块大小必须大于0");
        }

        // 创建一个空列表来存储字节数组分割后的每个块
        List<byte[]> blocks = new ArrayList<>();

        // 如果输入的bytes为null或者长度为0，则返回空列表
        if (bytes == null || bytes.length == 0) {
            return blocks;
        }

        // 计算需要的块数，小于块的部分块数+1
        int numBlocks = (bytes.length + blockSize - 1) / blockSize;

        // 遍历每个块，从bytes中复制对应部分到新的字节数组中
        for (int i = 0; i < numBlocks; i++) {
            // 计算当前块的起始位置
            int start = i * blockSize;
            // 计算当前块的结束位置，不能超过数组的长度
            int end = Math.min(bytes.length, start + blockSize);
            // 计算当前块的实际大小
            int blockBytesLength = end - start;
            // 创建当前块的新字节数组
            byte[] blockBytes = new byte[blockBytesLength];
            // 复制数据到新的字节数组中
            System.arraycopy(bytes, start, blockBytes, 0, blockBytesLength);
            // 将新块添加到结果列表中
            blocks.add(blockBytes);
        }

        // 返回分割后的字节数组列表
        return blocks;
    }

    /**
     * Cuts bytes at each occurrence of prefix, and every piece begins with prefix, including the
     * first, which gets one even when bytes does not start with it. For example, prefix AA and
     * bytes AA 01 AA 02 give AA, AA 01 and AA 02. bytes must hold at least one byte, since its
     * last byte is read after the loop.
     */
    public static ArrayList<byte[]> splitWithPrefix(byte[] bytes, byte[] prefix) {
        var result = new ArrayList<byte[]>();

        var buffer = new ByteArrayOutputStream();
        buffer.write(prefix, 0, prefix.length);
        var prefixFinded = false;

        // The loop stops one byte early; that last byte is never tested as a prefix start and is
        // appended after the loop.
        for (int i = 0; i < bytes.length - 1; i++) {

            for (int j = 0; j < prefix.length; j++) {
                // A prefix that would run past the end of bytes counts as no match.
                if (i + j >= bytes.length || prefix[j] != bytes[i + j]) {
                    prefixFinded = false;
                    break;
                }
                prefixFinded = true;
            }

            if (prefixFinded) {
                // When bytes starts with prefix, this first piece is the prefix alone.
                result.add(buffer.toByteArray());
                buffer.reset();
                buffer.write(prefix, 0, prefix.length);
                // Skips the rest of the matched prefix; the loop's i++ then moves past its last
                // byte, since the reset buffer already holds the prefix.
                i += prefix.length - 1;
            } else {
                buffer.write(bytes[i]);
            }
        }
        buffer.write(bytes[bytes.length - 1]);
        result.add(buffer.toByteArray());

        return result;
    }

    /**
     * 反转字节数组中的字节
     *
     * @param bytes 要反转的字节数组
     * @return 返回反转后的字节数组
     *
     * 此方法通过从数组的两端开始交换字节来反转字节数组
     * 例如：
     * 输入：[0x01, 0x02, 0x03, 0x04]
     * 输出：[0x04, 0x03, 0x02, 0x01]
     *
     */
    public static byte[] revertBytes(byte[] bytes) {
        // 初始化左侧索引为0
        int left = 0;
        // 初始化右侧索引为字节数组的最后一个索引
        int right = bytes.length - 1;
        // 循环条件：只要左侧索引小于右侧索引
        while (left < right) {
            // 临时存储左侧字节
            byte temp = bytes[left];
            // 将右侧字节赋值给左侧
            bytes[left] = bytes[right];
            // 将临时存储的左侧字节赋值给右侧
            bytes[right] = temp;
            // 移动左侧索引到下一个字节
            left++;
            // 移动右侧索引到上一个字节
            right--;
        }
        // 返回反转后的字节数组
        return bytes;
    }

    /**
     * 合并多个字节数组
     *
     * @param byteArrays 待合并的字节数组
     * @return 合并后的字节数组
     */
    public static byte[] zipBytes(byte[]... byteArrays) {

        // With no arguments the result is an empty array; a null element throws
        // NullPointerException here.
        var totalLength = 0;
        for (var array : byteArrays) {
            totalLength += array.length;
        }

        var result = new byte[totalLength];

        var currentIndex = 0;
        for (var array : byteArrays) {
            // Arrays are copied in argument order, each starting where the previous one ended.
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }

        return result;
    }

}
