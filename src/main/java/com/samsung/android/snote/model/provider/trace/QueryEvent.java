/*
 * Records a query call's uri, projection, selection, arguments and sort order for printing at call
 * start, and an integer result at call end. Any argument that is null is left out of the log.
 */
package com.samsung.android.snote.model.provider.trace;

import android.net.Uri;

import com.samsung.android.snote.library.log.Logger;

public final class QueryEvent extends CreateEvent {
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public QueryEvent(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	super("query");
    	this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder =  sortOrder;
    }

    @Override
    public final void logParams() {
        super.logParams();

        if (uri != null) {
            Logger.trace(tag, "  uri = " + uri.toString());
        }
        if (projection != null) {
	        // Prints one line per projected column and per selection argument, so a query with
	        // three columns prints three projection lines.
	        for (String projName : projection) {
	        	Logger.trace(tag, "  projection = " + projName);
	        }
        }
        if (selection != null) {
        	Logger.trace(tag, "  selection = " + selection);
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
            	Logger.trace(tag, "  selection arg = " + arg);
            }
        }
        if (sortOrder != null) {
        	Logger.trace(tag, "  sortorder = " + sortOrder);
        }
    }

    @Override
    public final void logResult(Object... results) {
        // The first result is cast to Integer. Passing anything else, or no result at all, is
        // caught and logged as a log error, and a null result logs nothing.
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
