package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads relay answers into the account information. Request type 0 is the user info answer:
 * "uid" is the user id, "did" the device registration id and "api_server_url" the cloud server.
 */
public final class JsonFactory {

    public void fromJSONString(String json, int reqType, PushInfo authinfo) throws IOException {
        try {
            parse(new JSONObject(json), reqType, authinfo);
        } catch (JSONException e) {
            throw new IOException("bad relay answer", e);
        }
    }

    private static void parse(JSONObject object, int reqType, PushInfo authinfo) throws JSONException {
        switch (reqType) {
        case 0:
            authinfo.userId = object.getString("uid");
            if (object.has("did")) {
                authinfo.registrationId = object.getString("did");
            }
            if (object.has("api_server_url")) {
                authinfo.baseUrl1 = object.getString("api_server_url");
            }
            break;
        default:
            break;
        }
    }
}
