/*
 * Base for the response and item parsers in this package; reset does nothing unless a subclass
 * overrides it.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.json;

import org.json.JSONException;

public abstract class JsonParser {
	public abstract void parse (Object jsonResponse) throws JSONException;
	
	public void reset () {}
}
