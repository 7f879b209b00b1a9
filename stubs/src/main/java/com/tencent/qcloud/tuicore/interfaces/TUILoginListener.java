// Stand-in for Tencent TUI (com.tencent.qcloud): told when the signed-in user is put offline; this stand-in never signs anyone in.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUILoginListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
