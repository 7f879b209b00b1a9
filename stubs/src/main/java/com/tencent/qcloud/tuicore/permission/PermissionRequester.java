// Stand-in for Tencent TUI (com.tencent.qcloud): asks for the special permissions by name; the overlay
// permission opens the system's overlay settings of this app.
package com.tencent.qcloud.tuicore.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionRequester {

    public static final String PERMISSION_OVERLAY_WINDOWS = "PermissionOverlayWindows";

    private final String[] permissions;

    private PermissionRequester(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionRequester newInstance(String... permissions) {
        return new PermissionRequester(permissions);
    }

    /**
     * Unlike TUI, which also asks for ordinary runtime permissions, only the overlay name is acted
     * on here, and no grant result is reported.
     */
    public void request() {
        Context app = app();
        for (String p : permissions) {
            if (PERMISSION_OVERLAY_WINDOWS.equals(p) && !Settings.canDrawOverlays(app)) {
                app.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + app.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
    }

    private static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
