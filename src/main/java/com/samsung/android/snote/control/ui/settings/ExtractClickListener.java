/*
 * Starts the database extraction on a new thread when the extract button is tapped.
 */
package com.samsung.android.snote.control.ui.settings;

import android.view.View;

final class ExtractClickListener implements View.OnClickListener {
	final SettingLogActivity activity;
	
	ExtractClickListener(SettingLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A new run starts only if there is no earlier thread or it has finished. The button stays
		// disabled until LogHandler enables it again.
		if (activity.extractThread == null || !activity.extractThread.isAlive())
		{
			activity.extractButton.setEnabled(false);
			activity.extractThread = new Thread(activity.extractTask);
			activity.extractThread.start();
		}
	}
}
