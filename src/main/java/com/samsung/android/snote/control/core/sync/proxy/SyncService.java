/*
 * Binds the sync framework to one ProxySyncAdapter shared by every instance of this service. It is
 * created lazily under a lock in onCreate.
 */
package com.samsung.android.snote.control.core.sync.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
	private static ProxySyncAdapter syncAdapter = null;
	private static final Object LOCK = new Object();

	@Override
	public void onCreate() {
		synchronized (SyncService.LOCK) {
			if (syncAdapter == null) {
				syncAdapter = new ProxySyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The framework calls onCreate before onBind, so syncAdapter is set here.
		return syncAdapter.getSyncAdapterBinder();
	}
}
