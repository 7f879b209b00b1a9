// Stand-in for MobSDK (com.mob): records the user's privacy-policy answer; nothing is sent anywhere.
package com.mob;

public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
