/*
 * Message handler for a FavouriteFragment: any message sets pendingCreateEnable, and message 10
 * also rebuilds the activity's options menu.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final FavouriteFragment owner;

	RefreshHandler(FavouriteFragment controller) {
		this.owner = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		// This runs before the switch, so messages of any code, not only 10, raise the flag.
		owner.pendingCreateEnable = true;
		switch (msg.what) {
			case 10:
				owner.fragmentActivity.invalidateOptionsMenu();
				break;
		}
	}
}
