/*
 * Refreshes the dialog's thumbnail grid each time its broadcast arrives, by telling the grid's
 * adapter that its data changed.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

final class LocationRefreshReceiver extends BroadcastReceiver {

	final LocationItemListDialog dialog;

	LocationRefreshReceiver(LocationItemListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		((BaseAdapter) this.dialog.gridView.getAdapter()).notifyDataSetChanged();
	}

}
