/*
 * Builds a "connect" command; each put adds one object pairing an input and an output port name to
 * mInputs and returns this, so calls chain.
 */
package com.samsung.android.sdk.professionalaudio;

import org.json.JSONException;
import org.json.JSONObject;

final class ApaConnectCommand extends ApaCommand {
    public ApaConnectCommand() {
        super("connect");
    }

    public final ApaConnectCommand put(String input, String output) {
        try {
			mInputs.put(new JSONObject().put("input", input).put("output", output));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }
}
