/*
 * Operations the import fragment calls on its host: switching the import action and the busy
 * state, reloading items, and reaching the Context, receivers and activity launches. The fragment
 * and ImportHandler use setImportEnabled, setBusy and reloadItems.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public interface ImportCallbacks
{
	public void setImportEnabled(final boolean enabled);
	
	public void finishImport();
	
	public void setBusy(final boolean busy);
	
	public Context getContext();
	
	public void setMode(final int mode);
	
	public void resetUi();
	
	public void reloadItems();
	
	public void unregisterReceiver(final BroadcastReceiver receiver);

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);
	
	public void startActivity(final Intent intent);
	
	public void startActivityForResult(final Intent intent, int requestCode);
}
