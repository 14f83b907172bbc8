/*
 * Builds a "disconnect" command; each put adds one object holding the same "input" and "output"
 * keys as the connect command to mInputs, and returns this for chaining.
 */
package com.samsung.android.sdk.professionalaudio;

import org.json.JSONException;
import org.json.JSONObject;

final class ApaDisconnectCommand extends ApaCommand {
    public ApaDisconnectCommand() {
        super("disconnect");
    }

    public final ApaDisconnectCommand put(String input, String output) {
        try {
			mInputs.put(new JSONObject().put("output", output).put("input", input));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }
}
