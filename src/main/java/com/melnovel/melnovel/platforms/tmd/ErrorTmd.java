/*
 * Turns a numeric device code into a message and advice pair, looked up in one of six fixed tables
 * chosen by a LocalCheckEnum value. Each table is a static HashMap from Integer code to ErrorObj,
 * filled once when the class loads, and errorMap only reads them. errorMap picks the table for the
 * given constant and falls back to an unknown-error entry that carries the caller's code. It
 * returns the chosen ErrorObj converted with toMap. The same number can mean different things in
 * different tables, so the enum value together with the code fixes the meaning.
 */
package com.melnovel.melnovel.platforms.tmd;

import com.melnovel.melnovel.core.enums.LocalCheckEnum;
import com.melnovel.melnovel.core.models.ErrorObj;

import java.util.HashMap;

final class ErrorTmd {
    /**
     * An anonymous HashMap subclass runs these put calls in its instance initializer, so the table
     * is complete before the static field is assigned. The field type is raw, which is why
     * errorMap casts each lookup result back to ErrorObj. Every entry here has an empty second
     * string.
     */
    public static final HashMap testStatusErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x81, new ErrorObj(0x81, "用户中断测量", ""));
            put(0x90, new ErrorObj(0x90, "正在测试，正忙", ""));
            put(0x91, new ErrorObj(0x91, "测试头正在复位", ""));
            put(0x92, new ErrorObj(0x92, "运行到指定位置", ""));
            put(0x93, new ErrorObj(0x93, "测试头正在复位", ""));
            put(0x94, new ErrorObj(0x94, "正在测试试卡", ""));
            put(0x98, new ErrorObj(0x98, "动作完成", ""));
            put(0x99, new ErrorObj(0x99, "测试完成，准备传输数据", ""));
            put(0x9A, new ErrorObj(0x9A, "复位找不到OP了，出错。", ""));
            put(0x9b, new ErrorObj(0x9b, "超过数据记录上限，出错。", ""));
            put(0x9c, new ErrorObj(0x9c, "超过最大运行步数，出错。", ""));
        }
    };

    /**
     * Every entry, including the hardware error at 0x5555, repeats the same advice to move the
     * instrument into a 10–40 ℃ environment.
     */
    public static final HashMap temperatureErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x4561, new ErrorObj(0x4561, "测量温度过高（人体：T>43.0℃)",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x4562, new ErrorObj(0x4562, "测量温度过低（人体：T<32.0℃)",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x5471, new ErrorObj(0x5471, "操作环境温度过高(T\u226740.0℃)",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x5472, new ErrorObj(0x5472, "操作环境温度过低(T<10.0℃)",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x5554, new ErrorObj(0x5554, "校准环境温度错误（T<23℃或T>27℃）",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x5555, new ErrorObj(0x5555, "硬件错误",
                    "\"请将仪器移至10℃-40℃的环境下再操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
        }
    };

    /**
     * Codes 0x0003 and 0x0004 also exist in cardErrors with other meanings. For example, code
     * 0x0003 under To or Tot resolves to a stored-data read error, while under Bf the same number
     * resolves to a used test strip.
     */
    public static final HashMap instrumentErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x0003, new ErrorObj(0x0003, "存储数据读取错误",
                    "\"数据传输失败。请重新操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0004, new ErrorObj(0x0004, "存储数据上传错误",
                    "\"数据传输失败。请重新操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0017, new ErrorObj(0x0017, "\"使用错误试纸\n①试纸不匹配；\n②插错插孔；\n③错误操作，先吸血再插的试纸。\"",
                    "\"①请核对试纸型号\n②将未吸过血的试纸正面朝上，按箭头方向插入试纸孔。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0018, new ErrorObj(0x0018, "试纸不匹配或已失效",
                    "\"①请核对试纸型号\n②请核对试纸保质期，更换新试纸测试。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0036, new ErrorObj(0x0036, "环境温度超出使用范围",
                    "\"请将仪器放置在5-40℃室温下静止20分钟，再使用。 \n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x002d, new ErrorObj(0x002d, "测量中操作中断",
                    "\"测试中，切勿拔出试纸。请更换试纸重新测量。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x003e, new ErrorObj(0x003e, "储存数据出错",
                    "\"数据传输失败。请重新操作。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x004d, new ErrorObj(0x004d, "多功能测试仪与检测助手连接不当",
                    "\"请拔掉多功能测试仪，8秒后再插入使用。\n如还未能解决，请点击“去咨询”联系客服。\""));
        }
    };

    /**
     * Holds three separate code ranges: 0x81–0x85, 0x00–0x06 and 0xFA–0xFD. Because 0x0000 is a
     * real entry, a zero code under Bf returns the new-strip entry rather than the unknown
     * fallback.
     */
    public static final HashMap cardErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x0081, new ErrorObj(0x0081, "用户中断测试",
                    "\"测试中，切勿按任何按键中断测试，请换新测试卡测试。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0082, new ErrorObj(0x0082, "测试完用户拨出测试卡",
                    "\"测试完成，拔出测试卡后会有此显示。正常更换测试卡继续测量即可。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0083, new ErrorObj(0x0083, "滴血不足",
                    "\"滴血时，一定要充足，请换新测试卡测试。\n请点击下方视频或前往“去咨询”联系客服\""));
            put(0x0084, new ErrorObj(0x0084, "系统计算出错",
                    "\"系统计算出错，请更换测试卡重新测量。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x0085, new ErrorObj(0x0085, "测试中用户拨出测试卡",
                    "请更换测试卡重新测量。如还未能解决，请点击“去咨询”联系客服。"));
            // In the 0x00–0x06 block, the second argument mostly explains how the condition is
            // judged, such as by reflectance range, rather than giving a user action.
            put(0x0000, new ErrorObj(0x0000, "新试纸", "反光值在规定范围内的试纸，根据三孔不均匀性判断是血脂试条，还是血红蛋白试条"));
            put(0x0001, new ErrorObj(0x0001, "请插入试纸", "未检测到插试纸条（通过IR检测）"));
            put(0x0002, new ErrorObj(0x0002, "无效试纸", "反光值偏低或偏高的试纸（可能无试纸）"));
            put(0x0003, new ErrorObj(0x0003, "用过的试纸", "反光值偏低，并且还在设置的范围内"));
            put(0x0004, new ErrorObj(0x0004, "代码卡与试条不符", "判断三个孔的光差，确定是血脂试条还是血红蛋白 ，然后再判断代码卡是否与之匹配。"));
            put(0x0005, new ErrorObj(0x0005, "请拨外挂", "测试完成后的提示"));
            put(0x0006, new ErrorObj(0x0006, "暂无 Code 信息", "请插入对码卡, 或者使用示例健康App扫描对码"));

            // 0xFB and 0xFC repeat their message text as the second string.
            put(0x00FA, new ErrorObj(0x00FA, "提前结束了", "测试完成后的提示"));
            put(0x00FB, new ErrorObj(0x00FB, "超时结束了（达到设定的最大次数了)", "超时结束了（达到设定的最大次数了)"));
            put(0x00FC, new ErrorObj(0x00FC, "用户中断了", "用户中断了"));
            put(0x00FD, new ErrorObj(0x00FD, "测试过程中，用户拨条了。", "请更换测试卡重新测量。如还未能解决，请点击“去咨询”联系客服。"));
        }
    };
    /**
     * Keys run from 1 to 5 only, so any other code under Ub, including 0, gets the unknown entry.
     */
    public static final HashMap slotErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x1, new ErrorObj(0x1, "自检异常", "请点击“去咨询”联系客服。"));
            put(0x2, new ErrorObj(0x2, "卡槽白色块颜色异常",
                    "\"自检中卡槽白色块颜色异常，擦拭干净再使用。\n请点击“去咨询”联系客服。\""));
            put(0x3, new ErrorObj(0x3, "测试过程中试纸条滑动",
                    "\"测试中保持设备平放，不要移动试纸条。\n请点击下方视频或前往“去咨询”联系客服\""));
            put(0x4, new ErrorObj(0x4, "未放试纸条或试纸条未插到底",
                    "\"测量前，一定要将试纸全部插入卡槽，并插到底部，再进行测量。\n请点击下方视频或前往“去咨询”联系客服\""));
            put(0x5, new ErrorObj(0x5, "试纸条放反",
                    "\"试纸条应正面朝上放置到卡槽。\n请点击下方视频或前往“去咨询”联系客服\""));

        }
    };
    /**
     * Keys run from 0x01 to 0x08, so zero or anything above 8 under Bp yields the unknown entry,
     * which keeps the caller's code.
     */
    public static final HashMap cuffErrors = new HashMap<Integer, ErrorObj>() {
        {
            put(0x01, new ErrorObj(0x01, "臂带漏气或检测不到脉搏",
                    "①重新插入臂带\n②衣服太厚、臂带绑偏或绑倒，请重新正确绑定臂带后测量\n③更换臂带\n请点击下方视频或前往“去咨询”联系客服"));
            put(0x02, new ErrorObj(0x02, "周围杂讯太多干扰",
                    "因周围杂讯太多，无法测到设备中电压信号，请换个地方重新操作。\n如还未能解决，请点击“去咨询”联系客服"));
            put(0x03, new ErrorObj(0x03, "测量失败",
                    "请重新正确绑定臂带后测量，若连续三次出现以上问题，请点击下方视频或前往“去咨询”联系客服"));
            put(0x04, new ErrorObj(0x04, "用户终止操作",
                    "请重新测量\n如还未能解决，请点击“去咨询”联系客服。"));
            put(0x05, new ErrorObj(0x05, "充气失败",
                    "\"①臂带破损漏气。\n②充气泵故障。\n请点击“去咨询”联系客服。\""));
            put(0x06, new ErrorObj(0x06, "充气压力大于300mmHg",
                    "请重新测量，连续三次出现以上问题，请点击“去咨询”联系客服。"));
            put(0x07, new ErrorObj(0x07, "电量不足",
                    "\"请充完电后再使用。温馨提示：使用电压为3.6V±0.2V的适配器充电。\n如还未能解决，请点击“去咨询”联系客服。\""));
            put(0x08, new ErrorObj(0x08, "未能检测到压力值", "请检查臂带是否紧密贴合或确认蓝牙连接状态"));
        }
    };

    public ErrorTmd() {}

    public static HashMap errorMap(LocalCheckEnum localCheck, Integer code) {
        // Built before the switch on every call so that each table lookup and the default branch
        // can return it, with fixed unknown-error and no-advice texts.
        ErrorObj unknown = new ErrorObj(code, "未知错误", "无操作建议");
        // Switching on a null localCheck throws NullPointerException before any lookup happens.
        switch (localCheck) {
            case Ch:
                return ((ErrorObj) ErrorTmd.testStatusErrors.getOrDefault(code, unknown)).toMap();
            case Tp:
                return ((ErrorObj) ErrorTmd.temperatureErrors.getOrDefault(code, unknown)).toMap();
            case To:
            // To and Tot fall through to the same instrument table.
            case Tot:
                return ((ErrorObj) ErrorTmd.instrumentErrors.getOrDefault(code, unknown)).toMap();
            case Bf:
                return ((ErrorObj) ErrorTmd.cardErrors.getOrDefault(code, unknown)).toMap();
            case Ub:
                return ((ErrorObj) ErrorTmd.slotErrors.getOrDefault(code, unknown)).toMap();
            case Bp:
                return ((ErrorObj) ErrorTmd.cuffErrors.getOrDefault(code, unknown)).toMap();
            // Reached by any enum constant not listed above: the code is not looked up anywhere,
            // and the unknown entry is returned.
            default:
                return unknown.toMap();
        }
    }
}
