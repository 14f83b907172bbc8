package com.samsung.android.snote.control.ui.settings;

import android.view.View;

import com.samsung.android.snote.model.provider.SyncType;

final class SyncTypeClickListener implements View.OnClickListener {
	final SettingAccountPreference owner;
	
	SyncTypeClickListener(SettingAccountPreference owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
    	// The account's sync settings open only when that account is ready and the type is SCloud
    	// or Evernote; other types do nothing.
    	if (SettingAccountPreference.getSyncType(owner) == SyncType.SYNC_TYPE_SCLOUD && owner.syncEnabled)
    	{
    		owner.syncManager.openAccountSyncSettings(SyncType.SYNC_TYPE_SCLOUD);
    	}
    	else if (SettingAccountPreference.getSyncType(owner) == SyncType.SYNC_TYPE_EVERNOTE && owner.syncEnabled)
    	{
    		owner.syncManager.openAccountSyncSettings(SyncType.SYNC_TYPE_EVERNOTE);
    	}
	}
}
