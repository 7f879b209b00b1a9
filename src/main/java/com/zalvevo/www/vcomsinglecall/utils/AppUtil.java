package com.zalvevo.www.vcomsinglecall.utils;

import android.app.Application;

/**
 * Holds the Application that VcomCallManager.init hands in, for the utils that need a context.
 */
public class AppUtil {

    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }
}
