// Stand-in for the other users of the call service: a test or the launcher acts as them (online, answer, refuse, call in, hang up, meeting members, a second login).
package com.garreza.mediasdk;

import java.util.Set;

public final class RemotePeer {

    private RemotePeer() {
    }

    /** The user logs in on another device, so the user list shows it. */
    public static void online(String userCode) {
        VComMediaSDK.GetInstance().peerOnline(userCode);
    }

    /** The call parameter of this device's outgoing call while it rings at the peer, else null. */
    public static String ringing() {
        return VComMediaSDK.GetInstance().peerRinging();
    }

    public static void answer() {
        VComMediaSDK.GetInstance().peerAnswer();
    }

    public static void refuse() {
        VComMediaSDK.GetInstance().peerRefuse();
    }

    /** The peer ends the call; while it still rings here, that cancels it. */
    public static void hangUp() {
        VComMediaSDK.GetInstance().peerHangUp();
    }

    public static void callIn(String userCode, String name, String avatar, boolean video) {
        VComMediaSDK.GetInstance().peerCallIn(userCode, name, avatar, video);
    }

    /** The user joins the meeting room, opening it with this password if it does not exist. */
    public static void joinRoom(String room, String password, String userCode) {
        VComMediaSDK.GetInstance().peerJoinRoom(room, password, userCode);
    }

    public static void leaveRoom(String room, String userCode) {
        VComMediaSDK.GetInstance().peerLeaveRoom(room, userCode);
    }

    public static Set<String> roomMembers(String room) {
        return VComMediaSDK.GetInstance().roomMembers(room);
    }

    /** This device's user logs in elsewhere: the server kicks this device out. */
    public static void loginElsewhere() {
        VComMediaSDK.GetInstance().peerKickout();
    }
}
