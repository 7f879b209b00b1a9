/*
 * Maps plugin category strings to inspector classes. getExtendPluginSupports lists the three
 * category constants. getDeviceInspector turns each of them into a new inspector bound to the
 * given Context. A new category has to be added to both methods.
 */
package com.garvarel.device.plugin;

import android.content.Context;

import com.garvarel.device.plugin.idcard.IDCardInspector;
import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.temp.TempDeviceInspector;
import com.garvarel.device.plugin.urine.UrineDeviceInspector;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the inspector of a plugin category.
 */
public class DevicePluginManager {
    public static final String PLUGIN_TEMPERATURE = "g-plugin-temperature";
    public static final String PLUGIN_URINE = "g-plugin-urine";
    public static final String PLUGIN_ID_CARD = "g-plugin-id-card-2";

    /**
     * The categories this library can build an inspector for.
     */
    public static List<String> getExtendPluginSupports() {
        // A new list on each call, so a caller may change it without touching later results.
        List<String> list = new ArrayList<String>();
        list.add(PLUGIN_TEMPERATURE);
        list.add(PLUGIN_URINE);
        list.add(PLUGIN_ID_CARD);
        return list;
    }

    /**
     * A new inspector each call; null for an unknown category.
     */
    public static IDeviceInspector getDeviceInspector(String category, Context context) {
        // The constant comes first in equals, so a null category matches nothing and returns null
        // instead of throwing.
        if (PLUGIN_TEMPERATURE.equals(category)) {
            return new TempDeviceInspector(context);
        } else if (PLUGIN_URINE.equals(category)) {
            return new UrineDeviceInspector(context);
        } else if (PLUGIN_ID_CARD.equals(category)) {
            return new IDCardInspector(context);
        }
        return null;
    }
}
