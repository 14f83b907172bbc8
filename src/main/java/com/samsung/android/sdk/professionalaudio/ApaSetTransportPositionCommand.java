/*
 * Builds a "sync_set_position" command whose setters each add a separate one-key object (bar,
 * beat, tick or bar_start_tick) to mInputs and return this, so a position is assembled by
 * chaining.
 */
package com.samsung.android.sdk.professionalaudio;

import org.json.JSONException;
import org.json.JSONObject;

final class ApaSetTransportPositionCommand extends ApaCommand {
    public ApaSetTransportPositionCommand() {
        super("sync_set_position");
    }

    public final ApaSetTransportPositionCommand setBar(int bar) {
        try {
			mInputs.put(new JSONObject().put("bar", bar));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }

    public final ApaSetTransportPositionCommand setBeat(int beat) {
        try {
			mInputs.put(new JSONObject().put("beat", beat));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }

    public final ApaSetTransportPositionCommand setTick(int tick) {
        try {
			mInputs.put(new JSONObject().put("tick", tick));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }

    /**
     * Only this setter takes a double, so the value may be fractional; a NaN or infinite value
     * makes put throw, leaving mInputs unchanged and only printing the stack trace.
     */
    public final ApaSetTransportPositionCommand setBarStartTick(double barStartTick) {
        try {
			mInputs.put(new JSONObject().put("bar_start_tick", barStartTick));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return this;
    }
}
