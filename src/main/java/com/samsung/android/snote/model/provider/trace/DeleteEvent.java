/*
 * Records a delete call's uri, selection and arguments so that EventLogger can print them at call
 * start, and the returned row count at call end.
 */
package com.samsung.android.snote.model.provider.trace;

import android.net.Uri;

import com.samsung.android.snote.library.log.Logger;

public final class DeleteEvent extends CreateEvent {
    private final Uri uri;
    private final String selection;
    private final String[] selectionArgs;

    public DeleteEvent(Uri uri, String selection, String[] selectionArgs) {
    	super("delete");
    	this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final void logParams() {
        super.logParams();

        if (uri != null) {
            // EventLogger.logCall sets tag just before logParams runs, so these lines use the
            // provider's trace tag.
            Logger.trace(tag, "  uri = " + uri.toString());
        }
        if (selection != null) {
            Logger.trace(tag, "  selection = " + selection);
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                Logger.trace(tag, "  selection arg = " + arg);
            }
        }
    }

    @Override
    public final void logResult(Object... results) {
        // results[0] is expected to be an Integer count. An empty array or another type is caught
        // and logged as a log error, and a null first element logs nothing.
        try {
        	Integer retInt = (Integer) results[0];
        	if ( retInt != null ) {
        		Logger.trace(tag, "  result = " + retInt.toString());
        	}
        } catch(Exception e) {
        	e.printStackTrace();

        	Logger.trace(tag, new StringBuilder().append("  ").append("result = log error").toString());
        }
    }
}
