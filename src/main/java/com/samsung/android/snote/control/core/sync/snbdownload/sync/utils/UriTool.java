/*
 * Marks content provider uris as coming from the sync adapter.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

import android.net.Uri;

public class UriTool {

	public static Uri addCallerIsSyncAdapterParameter(Uri uri, String parameterName) {
		return uri.buildUpon().appendQueryParameter(parameterName, "true").build();
	}
}
