package com.samsung.android.snote.library.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.library.log.Logger;

/**
 * Opens the app store on a package's page.
 */
public final class MarketUtils {

	private MarketUtils() {
	}

	/**
	 * @return whether a store took the request
	 */
	public static boolean openStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.w("MarketUtils", "no store for " + packageName);
			return false;
		}
	}
}
