/*
 * Records an insert call's uri and values for printing at call start, and the returned row uri at
 * call end.
 */
package com.samsung.android.snote.model.provider.trace;

import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.snote.library.log.Logger;

public final class InsertEvent extends CreateEvent {
    private final Uri uri;
    private final ContentValues values;
    
	public InsertEvent(Uri uri, ContentValues values) {
    	super("insert");
    	this.uri = uri;
		this.values = values;
    }

    @Override
    public final void logParams() {
        super.logParams();

        if (uri != null) {
            Logger.trace(tag, "  uri = " + uri.toString());
        }
        if (values != null) {
        	// Each value is printed through getAsString, so non-string values appear in their
        	// string form.
        	for (String key : values.keySet()) {
        		String value = values.getAsString(key);
        		Logger.trace(tag, "  value(" + key + ") = " + value);
        	}
        }
    }

    @Override
    public final void logResult(Object... results) {
        // results[0] must be the inserted Uri. An empty array or another type is caught and logged
        // as a log error, and a null Uri logs nothing.
        try {
        	Uri retInt = (Uri) results[0];
        	if ( retInt != null ) {
        		Logger.trace(tag, "  result = " + retInt.toString());
        	}
        } catch(Exception e) {
        	e.printStackTrace();

        	Logger.trace(tag, new StringBuilder().append("  ").append("result = log error").toString());
        }
    }
}
