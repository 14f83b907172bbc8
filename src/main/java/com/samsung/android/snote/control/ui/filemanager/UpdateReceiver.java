package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the owning fragment's data for any broadcast it receives, whatever the intent.
 */
final class UpdateReceiver extends BroadcastReceiver {
	final PickFragment owner;
	
	UpdateReceiver(final PickFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		owner.refreshData();
	}
}
