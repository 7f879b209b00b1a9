/*
 * Talks to a BLE scale through the BleDevice2 callbacks. onParsing sends a 20-byte profile command
 * that carries gender, age and height. onDataReceived searches the space-separated hex text for
 * the frame "CA 10 0F 01 01". It decodes the bytes that follow into weight, BMI, age, muscle,
 * bone, fat and water, and passes them as strings to the BodyScaleListener.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;

import java.math.BigDecimal;

public class BodyScaleDevice extends BleDevice2 {

    private BodyScaleListener listener;
    private String age, gender, height;

    public BodyScaleDevice(Activity activity, String address, String gender, String age, String height, BodyScaleListener listener) {
        Log.e("ChipseaBLE_4", "ChipseaBLE_4: 性别：" +gender+ "年龄："+ age + "身高："+height);

        this.activity = activity;
        this.address = address;
        this.listener = listener;
        this.age = age;
        this.gender = gender;
        this.height = height;
        init();
    }

    @Override
    public void onReceiveStart() {
        listener.onStatus("解析数据中...");
    }

    @Override
    public void onDataReceived(String data) {
        Log.e("ChipseaBLE_4", "displayData: " + data);
        if (data!=null) {
            Log.e("ChipseaBLE_4", "=======" + data);
            // The frame may start anywhere in the text; the substring below drops everything
            // before it.
            int f101Idx = data.indexOf("CA 10 0F 01 01");
            Log.e("ChipseaBLE_4", "----" + f101Idx);
            if (f101Idx != -1) {
                Log.e("ChipseaBLE_4", "**************" + f101Idx);
                String  sub = data.substring(data.indexOf("CA 10 0F 01 01"));
                Log.e("ChipseaBLE_4", "截取: " + sub);
                // Tokens 0 to 4 are the header, so token 5 is the first data byte. At least 18
                // tokens are needed, or the indexing below throws to the caller.
                String[] bodyStr = sub.toString().split(" ");
                // Two tokens are joined and read as one big-endian 16-bit value. For example, "01"
                // and "F4" give 0x01F4 = 500, which becomes 50.0 after dividing by 10.
                int weight = Integer.valueOf(bodyStr[5] + bodyStr[6], 16).intValue();
                float weightNum = new BigDecimal(weight / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int bmi = Integer.valueOf(bodyStr[7] + bodyStr[8], 16).intValue();
                float bmiNum = new BigDecimal(bmi / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int age = Integer.valueOf(bodyStr[9] + bodyStr[10], 16).intValue();
                float ageNum = new BigDecimal(age / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int muscle = Integer.valueOf(bodyStr[11] + bodyStr[12], 16).intValue();
                float muscleNum = new BigDecimal(muscle / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int bones = Integer.valueOf(bodyStr[13] + bodyStr[14], 16).intValue();
                // Unlike the other values, bone is not divided by 10, so "00" "25" gives 37.0.
                float bonesNum = new BigDecimal(bones).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int fat = Integer.valueOf(bodyStr[15] + bodyStr[16], 16).intValue();
                float fatNum = new BigDecimal(fat / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                // Water is read from a single token, so after dividing by 10 it ranges from 0.0 to
                // 25.5.
                int water = Integer.valueOf(bodyStr[17], 16).intValue();
                float waterNum = new BigDecimal(water / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (listener != null) {
                    // Values are passed in this order: weight, bone, null in the third slot, BMI,
                    // fat, muscle, age, water.
                    listener.onDataParsed(""+weightNum,""+bonesNum,null,""+bmiNum,""+fatNum,""+muscleNum,""+ageNum,""+waterNum);
                }
            }
        }

    }

    @Override
    public void onParsing() {
        // When this is true, the gender byte in the command below is 0x00; otherwise it is 0x01.
        boolean importantSubstance = gender.equals("女")
                || gender.equals(Integer.valueOf(2));// 女
        // Age is read as hex and only the last byte is kept, so "1E" gives 30 and "30" gives 0x30.
        // A null or empty age leaves the age byte at 0.
        byte[] body = HexUtils.hexToBytes(age);
        byte bodyAge = 0;
        if (body != null) {
            for (byte b : body) {
                bodyAge = b;
            }
        }
        // Height is reduced the same way as age, for example "AA" gives the height byte 0xAA
        // (170).
        byte[] heightBody = HexUtils.hexToBytes(height);
        byte bodyHeight = 0;
        if (heightBody != null) {
            for (byte b : heightBody) {
                bodyHeight = b;
            }
        }

        // The command has 20 bytes. Index 14 is the gender byte, 15 the age byte and 16 the height
        // byte; all other bytes are fixed.
        byte[] temp = new byte[]{(byte)0xCA, (byte)0x10, (byte)0x0E, (byte)0x01, (byte)0x0E, (byte)0x0c, (byte)0x0C, (byte)0x0C,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,(byte)0x00,(byte)0x05,
                importantSubstance ? (byte)0x00 : (byte)0x01, bodyAge, bodyHeight,
                (byte) 0xB0, (byte)0x00, (byte)0x00};
        sendBytes(temp);
    }

    @Override
    public void onConnecting() {
        listener.onStatus("已连接...");
    }

    @Override
    public void onParseFailed() {

    }

    @Override
    public void onConnected() {
        listener.onStatus("未连接...");
    }

    @Override
    public void onClosed() {
        listener.onStatus("正在连接...");
    }

    @Override
    public void onDisconnected() {
        listener.onStatus("断开连接...");
    }

    @Override
    public String getServiceUuid() {
        return "0000fff0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCharacteristicUuid() {
        return "0000fff1-0000-1000-8000-00805f9b34fb";
    }

}
