package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Relay values shared by the download services. BASE_URL holds the cloud server addresses from
 * the last user info answer, primary first; AuthManager reads the first one.
 */
public final class RelayConstants {
    public static final List<String> BASE_URL = new ArrayList<String>();

    /**
     * Setting that points the user info request at an auth server, e.g. "http://127.0.0.1:8080".
     */
    public static final String AUTH_SERVER_SETTING = "snote.relay.auth.server";

    public static final String DEFAULT_AUTH_SERVER = "https://auth.example";

    public static final String USER_INFO_PATH = "/auth/oauth2/getuserinfo?access_token=";

    private RelayConstants() {
    }
}
