/*
 * Builds a "sync_set_timeout" command whose constructor routes its argument through setTimeout,
 * adding one timeout object to mInputs.
 */
package com.samsung.android.sdk.professionalaudio;

import org.json.JSONException;
import org.json.JSONObject;

final class ApaSetTransportTimeoutCommand extends ApaCommand {
    public ApaSetTransportTimeoutCommand(double timeout) {
        super("sync_set_timeout");
        this.setTimeout(timeout);
    }

    public final ApaSetTransportTimeoutCommand setTimeout(double timeout) {
        try {
			// A NaN or infinite timeout makes put throw, so nothing is added and only the stack
			// trace prints.
			mInputs.put(new JSONObject().put("timeout", timeout));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }
}
