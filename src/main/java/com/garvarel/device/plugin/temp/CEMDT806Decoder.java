/*
 * Groups incoming bytes into fixed 10-byte frames, even across several decode calls, and passes
 * one Celsius reading per frame to the next decoder. There is no start marker, so frame boundaries
 * count from the byte index reset by init.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

public class CEMDT806Decoder extends BytesToMessageDecoder {

	private byte[] buff = new byte[10];
	private int index = 0;
	
	@Override
	public void init() {
		index = 0;
		super.init();
	}
	@Override
	public void decode(byte[] message) {
		for(int i = 0; i < message.length; i ++){
			buff[index++] = message[i];
			if(index == buff.length){
				CommonTempData data = new CommonTempData();
				// bytes 7 and 8 hold tenths of a degree Fahrenheit, converted to Celsius
				float temp = (((buff[7]<<8) | (0x00FF & buff[8]))/10.0f - 32.0f) / 1.8f;
				data.setTemperature(temp);
				index = 0;
				if(getDecoder() != null)
					getDecoder().decode(data);
			}
				
		}
	}

}
