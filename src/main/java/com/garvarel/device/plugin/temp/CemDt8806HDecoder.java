/*
 * Extracts temperature readings from ASCII frames that start with 0x02 and end with 0x03, CR, LF.
 * The frame length selects a check mode. Frames that fail the check emit -200 for length 12 and
 * -100 for any other length. Valid frames are converted from tenths of °F to Celsius and emitted
 * only when the result is between 0 and 60.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

public class CemDt8806HDecoder extends BytesToMessageDecoder {

	private byte[] buff = new byte[20];
	private int index = 0;
	/**
	 * Mode 0 always fails. Every mode needs ASCII digits at bytes 2 to 5. Modes 2 and 3 also
	 * require the XOR of all bytes before index-4 to equal the byte at index-4: in a 12-byte
	 * frame, bytes 0 to 7 are checked against byte 8, followed by 0x03, CR and LF.
	 */
	private boolean checkNum(int choose){
		if(choose == 0)
			return false;
		for(int i = 2; i < 6; i ++){
			if(buff[i] < '0' ||buff[i] > '9')
				return false;
		}
		if(choose != 1){
			byte check = 0;
			for(int i = 0; i < index - 4; i ++ )
				check = (byte) (check ^ buff[i]);
			return check == buff[index - 4];
		}
		return true;
	}
	
	/**
	 * An 11-byte frame has no checksum, while frames of 12 or more bytes carry one. Any frame
	 * shorter than 11 bytes is mode 0.
	 */
	private int detectType(){
		if(index == 11)
			return 1;
		if(index == 12)
			return 2;
		if(index > 12)
			return 3;
		return 0;
	}
	
	@Override
	public void init() {
		index = 0;
		super.init();
	}
	
	@Override
	public void decode(byte[] message) {
		for(int i = 0; i < message.length; i ++){
			// While no frame is open, every byte other than 0x02 is skipped.
			if(index != 0 || message[i] == 0x02){
				buff[index++] = message[i];
			}else
				continue;
			// a frame ends with 0x03, CR, LF
			if(message[i] == '\n' ){
				// index > 2 keeps index-3 inside the buffer.
				if(index > 2 && buff[index - 2] == '\r' && buff[index - 3] == 0x03){
					CommonTempData data = new CommonTempData();
					int type = detectType();
					if(!checkNum(type)){
						if(type == 2){
							data.setTemperature(-200);	//error temperature
						}else{
							data.setTemperature(-100);
						}
						if(getDecoder() != null)
							getDecoder().decode(data);
						
					}else{
						// Bytes 2 to 7, for example "0986;1", split into 986 and 1. 986 is 98.6
						// °F, which gives (98.6 - 32) / 1.8 = 37.0 °C.
						String tem = new String(buff,2,6);
						String [] temps = tem.split(";");
						if(temps.length>=2)
						{
							int temp = Integer.parseInt(temps[0]);
							int unit = Integer.parseInt(temps[1].substring(0, 1));
							float celsius = (temp / 10.0f - 32.0f) / 1.8f;
							// Readings outside 0 to 60 °C are dropped, so nothing is emitted for
							// them.
							if( (celsius < 0) || (celsius > 60) ){
								;
							}else{
								data.setTemperature(celsius);
								if(getDecoder() != null) 
									getDecoder().decode(data);
							}
						}
							
					}
					index = 0;
				}
			}
			// A frame that fills all 20 bytes without a valid ending is discarded, and scanning
			// starts over.
			if(index == buff.length)
				index = 0;
		}
	}

}
