package com.mitano.lancareweb.natives.device;

import com.mitano.lancareweb.StubBackend;

/** The device tests' user: registered and logged in through the server's own endpoints, kept as the login screens keep it. */
public final class DeviceUser {

    private DeviceUser() {
    }

    /** Returns the new user's id. */
    public static String logIn(StubBackend backend, String mobile, String fullname) throws Exception {
        return backend.logIn(mobile, fullname);
    }

    /** A form POST to the server (path under MAIN_URL, or a whole address for a page); the body as text. */
    public static String post(String path, String... form) throws Exception {
        return StubBackend.send(path, form);
    }
}
