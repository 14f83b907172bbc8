/*
 * Records an open-file call's uri and access mode. It keeps the base no-op logResult, so at call
 * end only the elapsed time is traced.
 */
package com.samsung.android.snote.model.provider.trace;

import android.net.Uri;

import com.samsung.android.snote.library.log.Logger;

public final class OpenFileEvent extends CreateEvent {
    private final Uri uri;
    private final String mode;

    public OpenFileEvent(Uri uri, String mode) {
    	super("open");
		this.uri = uri;
        this.mode = mode;
    }

    @Override
    public final void logParams() {
        super.logParams();

        if (uri != null) {
            Logger.trace(tag, "  uri = " + uri.toString());
        }
        if (mode != null) {
        	Logger.trace(tag, "  mode = " + mode);
        }
    }
}
