/*
 * Returns a new URI with the given query parameter set to true.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

import android.net.Uri;

public final class UriUtils {
	
	public static Uri appendQueryParam(Uri uri, String param){
		return uri.buildUpon().appendQueryParameter(param, "true").build();
	}

}
