package com.samsung.android.sdk.professionalaudio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A control command for the audio service, sent as JSON text: the command name and the list of
 * inputs that the subclass puts into mInputs. newResult wraps the service's answer; commands whose
 * answer carries data override it with their own result type.
 */
class ApaCommand {
    private final String mName;
    protected final JSONArray mInputs = new JSONArray();

    ApaCommand(String name) {
        mName = name;
    }

    /* package */ String toJsonString() {
        try {
            return new JSONObject().put("command", mName).put("inputs", mInputs).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* package */ ApaCommandResult newResult(String jsonString) {
        return new ApaCommandResult(jsonString);
    }
}
