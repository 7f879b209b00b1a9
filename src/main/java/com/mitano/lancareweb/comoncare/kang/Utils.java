/*
 * Helpers for decoding the cuff's notification bytes: an unsigned byte conversion, a test for the
 * device's error codes and a lookup of their user-facing messages.
 */
package com.mitano.lancareweb.comoncare.kang;

public class Utils {

	public static int bytesToInt(byte b) {
		// Masking undoes sign extension, so byte 0xE1, which casts to -31, yields 225, a value
		// isCheckError accepts.
		return ((int) b) & 0x000000FF;
	}

	public static boolean isCheckError(int code) {
		if ((code == 225) || (code == 226) || (code == 227) || (code == 228)
				|| (code == 1) || (code == 2) || (code == 3) || (code == 5)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getCheckErrorMSG(int code) {
		if (code == 225) {
			return "袖带缠绕不正确，请将袖带绑紧";
		} else if (code == 226) {
			return "袖套缠绕太松；请将袖带绑紧";
		} else if (code == 227) {
			return "请不要晃动手臂，请将袖带绑紧";
		} else if (code == 1) {
			return "信号太弱";
		} else if (code == 2) {
			return "错误信号";
		} else if (code == 3) {
			return "臂带中无压力";
		} else if (code == 5) {
			return "异常结果";
		} else if (code == 228) {
			return "电池电压过低，请更换电池";
		} else {
			return "设备连接错误";
		}
	}

}
