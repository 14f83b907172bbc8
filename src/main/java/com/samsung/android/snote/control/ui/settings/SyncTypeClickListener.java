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
    	// A sync is requested only when signed in and the type is SCloud or Evernote; other types
    	// do nothing.
    	if (SettingAccountPreference.access$2000(owner) == SyncType.SYNC_TYPE_SCLOUD && owner.signedIn)
    	{
    		owner.syncController.requestSync(SyncType.SYNC_TYPE_SCLOUD);
    	}
    	else if (SettingAccountPreference.access$2000(owner) == SyncType.SYNC_TYPE_EVERNOTE && owner.signedIn)
    	{
    		owner.syncController.requestSync(SyncType.SYNC_TYPE_EVERNOTE);
    	}
	}
}
