/*
 * Holds one blood-lipid reading: five numeric results that are set and read back unchanged, plus a
 * timestamp built from strings. setDate must run before setTime, because setTime keeps only the
 * day of the stored date, swaps in a new "HH:mm" time, and does nothing while no date is set.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.yd.gdroid.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

public class CommonBloodLipidsData implements IDevBloodLipidsData {

	@Override
	public double getChol() {
		return chol;
	}

	@Override
	public double getHdl() {
		return hdl;
	}

	@Override
	public double getTrig() {
		return trig;
	}

	@Override
	public double getCholHdl() {
		return cholHdl;
	}

	@Override
	public double getLdl() {
		return ldl;
	}
	
	public void setChol(double chol) {
		this.chol = chol;
	}

	public void setHdl(double hdl) {
		this.hdl = hdl;
	}

	public void setTrig(double trig) {
		this.trig = trig;
	}

	public void setCholHdl(double cholHdl) {
		this.cholHdl = cholHdl;
	}

	public void setLdl(double ldl) {
		this.ldl = ldl;
	}

	private double chol;
	private double hdl;
	private double trig;
	private double cholHdl;
	private double ldl;

	@Override
	public Date getTime() {
		// Until a date parses, each call returns the current moment, so the value changes from one
		// call to the next.
		return date == null ? new Date() : date;
	}
	
	public void setDate(String date, String pattern) {
		try {
			this.date = DateUtil.parseDate(date, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setTime(String time) {
		if (date != null) {
			try {
				this.date = DateUtil.parseDate(DateUtil.format(date, "yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private Date date;

}
