/*
 * Builds a "sync_set_frame" command; the constructor calls setFrame once, so each further setFrame
 * adds another {"frame": n} object to mInputs.
 */
package com.samsung.android.sdk.professionalaudio;

import org.json.JSONException;
import org.json.JSONObject;

final class ApaSetTransportFrameCommand extends ApaCommand {
    public ApaSetTransportFrameCommand(int frame) {
        super("sync_set_frame");
        this.setFrame(frame);
    }

    public final ApaSetTransportFrameCommand setFrame(int frame) {
        try {
			mInputs.put(new JSONObject().put("frame", frame));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }
}
