/*
 * Switches a card reader's power through a sysfs control file by writing "on" or "off" into it. A
 * static block checks once, at class load, whether the file exists, and both switch methods return
 * at once unless it did. Each write rechecks the file, opens it, writes and closes it, and prints
 * any failure instead of throwing.
 */
package com.garvarel.device.plugin.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ReaderControlUtil {
	/**
	 * States of the load-time check; UNKNOWN holds only until the static block below runs.
	 */
	private final static int UNKNOWN=-1,UNEXIST=0,EXIST=1;
	private static int isExisted=UNKNOWN;
	private static String CONTROL_PATH = "/sys/devices/platform/smdk4x12_card_reader.0/control_card_reader_power";
	
	static{
		File f=new File(CONTROL_PATH);
		if(f.exists()){
			isExisted=EXIST;
		}else{
			isExisted=UNEXIST;
		}
	}
	
	public static void turnOn(){
		if(isExisted!=EXIST)return;
		FileWriter writer = null;
		try {
			File file = new File(CONTROL_PATH);
			if(file.exists()){
				writer = new FileWriter(file);
				writer.write("on");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void turnOff(){
		if(isExisted!=EXIST)return;
		FileWriter writer = null;
		try {
			File file = new File(CONTROL_PATH);
			if(file.exists()){
				writer = new FileWriter(file);
				writer.write("off");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
