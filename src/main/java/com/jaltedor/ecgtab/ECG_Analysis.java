/*
 * Java front end for native ECG acquisition, filtering and analysis functions. Most public methods
 * forward to a private static native method and turn its result into a boolean or an int. Filter
 * types are int codes in three adjacent ranges: 0 to 2 for notch, 3 to 6 for low pass and 7 to 11
 * for high pass. setHqFilter checks each argument against its own range before passing them on.
 * readHqEcgData(HqEcgLeadData) makes no native call.
 */
package com.jaltedor.ecgtab;

import java.nio.ByteBuffer;

public class ECG_Analysis {

    /**
     * Notch codes 0 to 2, the first range checked by setHqFilter.
     */
    public final static int HQ_FILTER_NOTCH_50HZ    = 0;
    public final static int HQ_FILTER_NOTCH_60HZ    = 1;
    public final static int HQ_FILTER_NOTCH_CLOSE   = 2;
    
    /**
     * Low-pass codes 3 to 6 follow the notch range with no gap.
     */
    public final static int HQ_FILTER_LP_20HZ       = 3;
    public final static int HQ_FILTER_LP_30HZ       = 4;
    public final static int HQ_FILTER_LP_40HZ       = 5;
    public final static int HQ_FILTER_LP_CLOSE      = 6;
    
    /**
     * High-pass codes 7 to 11 come last, so a code from one range fails the bounds of the others.
     */
    public final static int HQ_FILTER_HP_005        = 7;
    public final static int HQ_FILTER_HP_015        = 8;
    public final static int HQ_FILTER_HP_025        = 9;
    public final static int HQ_FILTER_HP_050        = 10;
    public final static int HQ_FILTER_HP_CLOSE      = 11;
	
    /**
     * ECG滤波参数设置
     * @param hpFilterType  高通滤波 HQ_FILTER_HP_005， HQ_FILTER_HP_015，HQ_FILTER_HP_025，HQ_FILTER_HP_050，HQ_FILTER_HP_CLOSE
     * @param lpFilterType  低通滤波 HQ_FILTER_LP_20HZ，HQ_FILTER_LP_30HZ，HQ_FILTER_LP_40HZ，HQ_FILTER_LP_CLOSE
     * @param notchFilterType 陷波滤波 HQ_FILTER_NOTCH_50HZ，HQ_FILTER_NOTCH_60HZ，HQ_FILTER_NOTCH_CLOSE
     * @return true 参数有效并已设置 false 参数无效
     */
    public boolean setHqFilter(int hpFilterType, int lpFilterType, int notchFilterType){
    	// For example, setHqFilter(7, 3, 0) passes all three checks, but setHqFilter(3, 3, 0)
    	// fails because 3 is below HQ_FILTER_HP_005, and then SetFilter is not called.
    	if (hpFilterType >= HQ_FILTER_HP_005 && hpFilterType <= HQ_FILTER_HP_CLOSE &&
    		lpFilterType >= HQ_FILTER_LP_20HZ &&  lpFilterType <= HQ_FILTER_LP_CLOSE &&
    		notchFilterType >= HQ_FILTER_NOTCH_50HZ && notchFilterType <= HQ_FILTER_NOTCH_CLOSE){
    		
    		SetFilter(hpFilterType, lpFilterType, notchFilterType);
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * 获取滤波后的无效数据长度
     */
    public int getHqInValidLength(){
    	// A one-element array serves as an out parameter that the native call fills; the native
    	// return value is ignored.
    	int[] length = new int[1];
    	GetFilterLength(length);
    	
    	return length[0];
    }
    
    /**
     * 获取心率
     * @return 心率值
     */
    public int getHqHeartRate(){
        return GetHeartRate();
    }
    
    private native static int OpenPort(String portName);
  	private native static boolean StartAD();
  	private native static boolean StopAD();
  	private native static void ClosePort();
    private native static boolean InStall();
  	private native static boolean ReadEcgData();
  	private native static void SetFilter(int hpFilterType, int lpFilterType, int notchFilterType);
  	private native static void ResetFilter();
  	private native static int GetFilterLength(int[] length); 
  	private native static int AnalysisEcgData(float[] result, int age, int gender, short[] ecgData, int len);
    /**
     * Unlike the other native methods this one is public, so callers can reach it without going
     * through setHqEcgBuffer.
     */
    public native static boolean GetBufferPtr(ByteBuffer Buf);
  	private native static int GetHeartRate();
  	
  	/**
  	 * 打开ECG采集模组(连接ECG采集模块)
  	 * @param ucPortName 采集串口名称
  	 * @return true 成功
  	 */
  	public boolean openHqDevice(String ucPortName){
  		// A non-negative port result counts as success; any negative value means failure.
  		return (OpenPort(ucPortName) >= 0);
  	}
  	/**
  	 * 开始ECG采集
  	 * @return true 采集开始  false 采集未开始
  	 */
  	public boolean startHqDevice(){
  		return StartAD();
  	}
  	/**
  	 * 停止ECG采集
  	 * @return true停止成功
  	 */
  	public boolean stopHqDevice(){
  		return StopAD();
  	}
  	/**
  	 * 关闭ECG设备连接
  	 */
  	public void closeHqDevice(){
  		ClosePort();
  	}
  	/**
  	 * 重新初始化ECG设备
  	 * @return true初始化成功  false初始化失败
  	 */
  	public boolean reInitHqDevice(){
  		return InStall();
  	}
  	/**
  	 * 读取ECG采集数据
  	 * @return true获取数据成功 false获取数据失败
  	 */
  	public boolean readHqEcgData(){
  		return ReadEcgData();
  	}
  	/**
  	 * 设置ECG采集缓存
  	 * @param byteBuffer 采集缓存
  	 * @return true设置缓存成功 false设置失败
  	 */
  	public boolean setHqEcgBuffer(ByteBuffer byteBuffer){
  		return GetBufferPtr(byteBuffer);
  	}
  	
  	/**
  	 * ECG数据 分析算法
  	 * @param param分析参数
  	 * @return true分析数据成功 false分析失败
  	 */
  	public boolean analysisHqEcg(HqEcgAnalysisParam param){
  		// Only a native result of 0 counts as success; param.secs is passed as the length
  		// argument, and a null param throws NullPointerException.
  		return (AnalysisEcgData(param.result, param.age, param.gender, param.data, param.secs) == 0);
  	}
  	
  	/**
  	 * 三导数据读取，不读取任何数据，始终返回true
  	 * @param leads三导数据
  	 * @return true
  	 */
  	public boolean readHqEcgData(HqEcgLeadData leads){
  		return true;
  	}
	
}
