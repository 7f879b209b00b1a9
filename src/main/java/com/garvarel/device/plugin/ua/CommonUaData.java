/*
 * Holds one UA reading and the time it was taken. The date comes from a full date-and-time string
 * through setDate, and setTime can later replace only the time of day.
 */
package com.garvarel.device.plugin.ua;

import com.garvarel.yd.gdroid.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

public class CommonUaData implements IUaData {
	
	private Date date;
	private double ua;
	
	@Override
	public double getUa() {
		return ua;
	}
	
	public void setUa(double ua) {
		this.ua = ua;
	}

	@Override
	public Date getTime() {
		// With no date set, each call returns the current time, so two calls can give different
		// values.
		if (date == null) {
			return new Date();
		} else {
			return date;
		}
    }

	public void setDate(String time, String pattern) {
		try {
			// If parsing fails, the exception is caught and the earlier date is kept.
			this.date = DateUtil.parseDate(time, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing unless a date has already been set. It keeps the stored day, drops its time of
	 * day and applies the new "HH:mm" value, so "14:30" moves the reading to 14:30 on that same
	 * day.
	 */
	public void setTime(String time) {
		if (this.date != null) {
			try {
				this.date = DateUtil.parseDate(DateUtil.format(this.date, "yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

}
