/*
 * Turns the EMP urine analyzer byte stream into EMPUiReadResponse messages. decode collects bytes
 * into a 50-byte buffer. Byte 2 gives the length of the frame body after the three leading bytes.
 * When the frame is complete, parseFrame checks the command byte, and if the frame holds results,
 * initUiData unpacks the bit-packed fields into a CommonUrineData. The response is then passed to
 * the next decoder.
 */
package com.garvarel.device.plugin.urine;

import android.util.Log;

import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

/**
 * 尿液分析仪解码器
 */
public class EMPUiDecoder extends BytesToMessageDecoder {
    /**
     * index is the next write slot in buff; len is the current frame's body length, or -1 while it
     * is still unknown.
     */
    private int index;
    private int len;
    private byte[] buff = new byte[50];

    /**
     * init must run before the first decode so that len starts at -1.
     */
    @Override
    public void init() {
        index = 0;
        len = -1;
    }

    @Override
    public void decode(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            buff[index++] = bytes[i];
            if (index == 3) //第3个字节是长度
            {
                // The byte is signed, so values of 0x80 and above come out negative and are
                // rejected along with zero.
                len = buff[2];
                // At most 47 body bytes fit after the 3 leading bytes in 50. A frame that claims
                // more is dropped at once, which keeps later writes inside buff.
                if (len <= 0 || len + 3 > buff.length) //长度超出缓冲区范围，丢弃该帧
                {
                    index = 0;
                    len = -1;
                    continue;
                }
            }
            // For example, with byte 2 equal to 12, the frame is complete once index reaches 15.
            if (len > 0 && len + 3 == index) //帧长度为length + 头（2个字节）+1个len
            {
                parseFrame(len);
                index = 0;
                len = -1;
            }
        }
    }

    private void parseFrame(int len) {
        // Frames shorter than 4 body bytes are ignored silently.
        if (len < 4) {
            return;
        }

        if (buff[5] == 0x04) //标识尿常规数据
        {
            boolean isEmpty = true;
            EMPUiReadResponse response = new EMPUiReadResponse(4);
            // Checks bytes 6 through len+1. If all of them are 0xFF, the result counts as empty
            // and no data is set, but the response is still sent below.
            for (int i = 0; i < len - 4; i++) { //数据长度为一帧长度-协议头
                if (buff[i + 6] != (byte) 0xFF) //有一个非FF的字节就表示非空
                {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                Log.i("EMPUiDecoder", "Empty urine data!");
            } else {
                //解析数据
                response.setData(initUiData(6));
            }
            if (getDecoder() != null)
                getDecoder().decode(response);
        }
    }

    /**
     * Reads four 16-bit words from pos+4 to pos+11, and in each pair the higher-index byte is
     * passed to byte2int first. The first word packs year, month and day in bits 0-6, 7-10 and
     * 11-15. The second packs hour, minute and LEU. The last two pack five 3-bit results each.
     */
    private IUrineNormalData initUiData(int pos) {
        int y, m, d;
        {
            byte[] b = new byte[2];
            b[0] = buff[pos + 5];
            b[1] = buff[pos + 4];
            int date = DataTypeChangeHelper.byte2int(b);
            y = date & 0x007f;
            // For example, the word 0x0A95 gives y = 21, m = 5 and d = 1.
            m = (date & 0x0780) >> 7;
            d = (date & 0xf800) >> 11;
        }

        int hh, mm;
        int LEU, NIT, UBG, PRO, PH, BLD, SG, KET, BIL, GLU, VC;
        {
            byte[] b = new byte[2];
            b[0] = buff[pos + 7];
            b[1] = buff[pos + 6];
            int date = DataTypeChangeHelper.byte2int(b);
            hh = date & 0x001f;
            mm = (date & 0x07e0) >> 5;
            LEU = (date & 0x3800) >> 11;
        }

        {
            byte[] b = new byte[2];
            b[0] = buff[pos + 9];
            b[1] = buff[pos + 8];
            int res = DataTypeChangeHelper.byte2int(b);
            NIT = res & 0x0007;
            UBG = (res & 0x0038) >> 3;
            PRO = (res & 0x01c0) >> 6;
            PH = (res & 0x0e00) >> 9;
            BLD = (res & 0x7000) >> 12;
        }

        {
            byte[] b = new byte[2];
            b[0] = buff[pos + 11];
            b[1] = buff[pos + 10];
            int res = DataTypeChangeHelper.byte2int(b);
            SG = res & 0x0007;
            KET = (res & 0x0038) >> 3;
            BIL = (res & 0x01c0) >> 6;
            GLU = (res & 0x0e00) >> 9;
            VC = (res & 0x7000) >> 12;
        }

        CommonUrineData ret = new CommonUrineData();
        // LEU, PRO, BLD, KET, GLU and VC share one mapping: 0 stays 0, 1 becomes -1, and n of 2 or
        // more becomes n-1, so 3 gives 2.
        switch (LEU) {
            case 0:
                ret.setLEU(0);
                break;
            case 1:
                ret.setLEU(-1);
                break;
            default:
                ret.setLEU((LEU - 1) * 1);
        }
        ret.setNIT(NIT == 0 ? 0 : 1); //阴性为0，阳性统一设为1，阳性等级不在这里体现
        ret.setUBG(UBG == 0 ? 0 : (UBG * 1));
        switch (PRO) {
            case 0:
                ret.setPRO(0);
                break;
            case 1:
                ret.setPRO(-1);
                break;
            default:
                ret.setPRO((PRO - 1) * 1);
        }
        // 0 maps to 5.0, and higher codes climb in 0.5 steps from 6.0, so 3 gives 7.0 and 7 gives
        // 9.0.
        ret.setPH(PH == 0 ? 5.0f : (6.0f + (PH - 1) * 0.5f));
        switch (BLD) {
            case 0:
                ret.setBLD(0);
                break;
            case 1:
                ret.setBLD(-1);
                break;
            default:
                ret.setBLD((BLD - 1) * 1);
        }
        // 0.005 per step from 1.000, so code 7 gives 1.035.
        ret.setSG(1.0f + SG * 0.005f);
        switch (KET) {
            case 0:
                ret.setKET(0);
                break;
            case 1:
                ret.setKET(-1);
                break;
            default:
                ret.setKET((KET - 1) * 1);
        }
        ret.setBIL(BIL == 0 ? 0 : (BIL * 1));
        switch (GLU) {
            case 0:
                ret.setGLU(0);
                break;
            case 1:
                ret.setGLU(-1);
                break;
            default:
                ret.setGLU((GLU - 1) * 1);
        }
        switch (VC) {
            case 0:
                ret.setVC(0);
                break;
            case 1:
                ret.setVC(-1);
                break;
            default:
                ret.setVC((VC - 1) * 1);
        }

        // The decoded date and time only go to the log and are not stored in the result.
        Log.i("EMPUiDecoder", "Urine date: " + y + "-" + m + "-" + d + " " + hh + ":" + mm);
        return ret;
    }
}
