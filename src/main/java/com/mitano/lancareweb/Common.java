/*
 * Broadcast action and extra names shared by senders and receivers, including location updates.
 */
package com.mitano.lancareweb;

public class Common {
	public static final String LOCATION_ACTION = "locationAction";
	public static final String LOCATION = "location";
	public static final String NETWORK_STATUS_ACTION = "networkstatus";
}
