package com.samsung.android.snote.control.ui.settings;

import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;

/**
 * Hands the update check's answer (arg1: 1 when a newer version is available) to a weakly held
 * about screen.
 */
final class UpdateHandler extends WeakReferenceHandler<AboutSnoteActivity> {

	UpdateHandler(AboutSnoteActivity activity) {
		super(activity);
	}

	@Override
	public void handleMessage(Message message) {
		AboutSnoteActivity owner = this.reference.get();
		if (owner != null) {
			owner.updateVersionInfo(message.arg1 == 1);
		}
		super.handleMessage(message);
	}
}
