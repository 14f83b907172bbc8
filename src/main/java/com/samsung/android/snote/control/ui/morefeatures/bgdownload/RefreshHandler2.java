/*
 * Redraws the adapter: every message it handles, whatever it contains, ends in
 * notifyDataSetChanged on the adapter passed in.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for updating screen
 */
final class RefreshHandler2 extends Handler {
	final BgDownloadAdapter adapter;
	
	RefreshHandler2(BgDownloadAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		this.adapter.notifyDataSetChanged();
	}
}
