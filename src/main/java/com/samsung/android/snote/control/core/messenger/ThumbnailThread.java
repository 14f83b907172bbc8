package com.samsung.android.snote.control.core.messenger;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the thumbnail action on to the app off the main thread, so binding is not held up.
 */
final class ThumbnailThread extends Thread {
	private final Context context;
	private final Intent intent;

	ThumbnailThread(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.sendBroadcast(new Intent(intent.getAction()).putExtras(intent));
	}
}
