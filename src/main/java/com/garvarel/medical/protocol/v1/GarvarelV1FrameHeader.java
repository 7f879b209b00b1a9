/*
 * Base class for V1 frames holding the header fields laid out below: sync flags, version, frame
 * ID, length and two checksums. Frames built for sending start from an ID and get their flags,
 * version and length from initHeader, which takes the length from the subclass's getLength.
 * Received frames fill the same fields from a raw byte buffer instead.
 */
package com.garvarel.medical.protocol.v1;

import android.util.Log;

import com.garvarel.util.DataTypeChangeHelper;

/**
 * 包头
 * 2.1	帧头及帧类型
 * 名称	字节长度	字节顺序	描述	备注
 * 包头标志（头）	1	0	55	表示一帧数据的开始，用于帧同步
 * 包头标志（尾）	1	1	AA	表示一帧数据的开始，用于帧同步
 * 版本号	1	2	当前版本号为0	接收端做兼容处理
 * 帧ID	1	3	描述帧的类型	见下方
 * 预留	4	4	预留	用于扩展
 * 帧数据长度	2	8	数据区数据长度	单位：字节
 * 包头检验和	1	10	包头数据累加	包头和低8位
 * 数据检验和	1	11	数据区数据累加	数据区和低8位
 */
public abstract class GarvarelV1FrameHeader {
//========================================================== 帧头及帧类型
    public final static byte    GARVAREL_V1_HEADER_ID_PARAM            = 0x03, //参数
                                GARVAREL_V1_HEADER_ID_SPO2_WAVE        = 0x02, //血氧数据
                                GARVAREL_V1_HEADER_ID_STATUS           = 0x04, //状态
                                GARVAREL_V1_HEADER_ID_ECG_FILTER       = 0x23, //心电波
                                GARVAREL_V1_HEADER_ID_SET_ECG_FILTER   = 0x05, //设置心电波
                                GARVAREL_V1_HEADER_ID_ANALYSE_ECG      = 0x06, //分析心电波
                                GARVAREL_V1_HEADER_ID_ANALYSE_ECG_RESULT = 0x22, //分析心电结果
                                GARVAREL_V1_HEADER_ID_RESET_ECG        = 0x07, // 重置心电分析
                                GARVAREL_V1_HEADER_ID_ECG_12CHANNEL    = 0x21; // 12导心电数据
    /**
     * Bytes before the data area; payload offsets in subclasses start here.
     */
    public final static int     GARVAREL_V1_HEADER_LEN             = 12;
    public final static byte    GARVAREL_V1_HEADER_FLAG_1          = 0x55,
                                GARVAREL_V1_HEADER_FLAG_2          = (byte)0xAA,
                                GARVAREL_V1_VERSION                = 0x00;
    private byte[]              flag                            = new byte[2];
    private byte                ver;
    /**
     * ID and length start at -1, so initHeader fails until a non-negative ID and length are
     * present.
     */
    private byte                id                              = -1;
    private short               len                             = -1;
    private byte                hChk,dChk;
    /**
     * Only the ID is set; flags and version stay zero until initHeader runs.
     */
    public GarvarelV1FrameHeader(byte id){
        this.id = id;

    }
    public GarvarelV1FrameHeader(byte[] out){
        // A buffer under 12 bytes leaves every field at its default, with ID and length at -1, and
        // raises no error.
        if(out.length >= GARVAREL_V1_HEADER_LEN) {
            this.flag[0] = out[0];
            this.flag[1] = out[1];
            ver = out[2];
            id = out[3];
            // The two length bytes go to byte2int in reverse buffer order; the cast to short makes
            // values above 32767 negative, e.g. 0x8000 becomes -32768.
            len = (short) DataTypeChangeHelper.byte2int(new byte[]{out[9],out[8]});
            hChk = out[10];
            dChk = out[11];

        }
    }
    public byte getFirstFlag(){
        return flag[0];
    }
    public byte getSecFlag(){
        return flag[1];
    }
    public byte getVersion(){
        return ver;
    }

    public void setID(byte id){
        this.id = id;
    }
    public byte getID(){
        return id;
    }

    public void setFrameLength(short len){
        this.len = len;
    }
    public short getFrameLength(){
        return len;
    }

    public  byte getHeaderCheckSum(){
        return hChk;
    }

    public byte getDataCheckSum(){
        return dChk;
    }



    /**
     * Replaces any parsed length with getLength, then accepts only a non-negative ID and length; a
     * subclass returning -1 makes it log and return false, leaving flags and version unchanged.
     */
    public boolean initHeader(){
        boolean result = false;
        len = getLength();
        if( id >= 0 && len >= 0 ){
            flag[0] = GARVAREL_V1_HEADER_FLAG_1;
            flag[1] = GARVAREL_V1_HEADER_FLAG_2;
            ver = GARVAREL_V1_VERSION;
            result = true;
        }
        else{
            Log.i(GarvarelV1FrameHeader.class.getSimpleName(),"=======================================");
        }
        return result;
    }

    public boolean checkHeader(){
        return true;
    }

    protected abstract short getLength();
}
