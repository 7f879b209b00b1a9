/*
 * Turns the raw byte stream from a JXB USB thermometer into temperature readings. Bytes are copied
 * into a fixed 13-byte frame buffer, and each full frame becomes a CommonTempData that goes to the
 * next decoder in the chain.
 */
package com.garvarel.device.plugin.temp.jxb;

import com.garvarel.device.plugin.temp.CommonTempData;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

/**
 *
 * @Description JXB的体温仪解码器
 */
public class JxbDecoder extends BytesToMessageDecoder {
	
	/**
	 * Write position in buff; reset to 0 by init and after each complete frame.
	 */
	private int index;
	
	//私有协议固定长度为13个字节
	private byte[] buff = new byte[13];

	@Override
	public void init() {
		index = 0;
		// The super call lets the base decoder reset its own state as well.
		super.init();
	}

	@Override
	public void decode(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			buff[index++] = bytes[i];
			if (index == 13) { // 需要根据协议调整
				CommonTempData data = new CommonTempData();
				if (!checkNum()) {
					data.setTemperature(-100);
				} else {
					byte[] d = new byte[2];
					d[0] = buff[5];
					d[1] = buff[6];
					// Bytes 5 and 6 are combined into an integer in tenths of a degree, so 365
					// becomes 36.5.
					data.setTemperature((float) DataTypeChangeHelper.byte2int(d) / (float) 10.0);
				}
				// Resetting before dispatch means the next byte starts a new frame, even if this
				// one was not forwarded.
				index = 0;
				if (getDecoder() != null)
					getDecoder().decode(data);
			}
		}
	}

	private boolean checkNum() { // 未做校验，所有帧都视为有效
		return true;
	}

}
