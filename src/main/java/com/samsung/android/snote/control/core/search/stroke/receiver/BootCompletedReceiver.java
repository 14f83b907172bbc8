/*
 * Logs each broadcast it receives and compares its action with the boot-completed action, with no
 * further step in either case.
 */
package com.samsung.android.snote.control.core.search.stroke.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.Log;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(this, "onReceive()");

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
		}
	}
}
