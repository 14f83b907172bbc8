/*
 * Gives sync code a SyncHost backed by the owning preference's context, so activities start from
 * that context. startActivityForResult has an empty body, so it launches nothing and returns no
 * result.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.sync.SyncHost;

final class SyncCallbackAdapter implements SyncHost {

	final SettingAccountPreference owner;
	
	SyncCallbackAdapter(SettingAccountPreference owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestcode) {
	}

	@Override
	public void startActivity(Intent intent) {
		owner.context.startActivity(intent);
	}

	@Override
	public Context getContext() {
		return owner.context;
	}
};
