package com.samsung.android.sdk.professionalaudio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The service's answer to an ApaCommand: a JSON array whose first element holds the status
 * ({"result": true} on success); any data follows it.
 */
class ApaCommandResult {
    protected final String mJsonString;

    ApaCommandResult(String jsonString) {
        mJsonString = jsonString;
    }

    public boolean result() {
        if (mJsonString == null) {
            return false;
        }
        try {
            Object value = new JSONTokener(mJsonString).nextValue();
            if (!(value instanceof JSONArray) || ((JSONArray) value).length() == 0) {
                return false;
            }
            JSONObject status = ((JSONArray) value).optJSONObject(0);
            return status != null && status.optBoolean("result", false);
        } catch (JSONException e) {
            return false;
        }
    }
}
