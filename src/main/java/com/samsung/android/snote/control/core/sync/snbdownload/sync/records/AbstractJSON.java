/*
 * Base of the server responses that the service managers fill: clear empties the object so one
 * instance can take the next response, and fromJSON reads the response body text.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.records;

import org.json.JSONException;

public abstract class AbstractJSON {

	public abstract void clear();

	public abstract void fromJSON(String json) throws JSONException;
}
