package com.samsung.android.snote.platform;

/**
 * Names of the system settings that the note screens read.
 */
public final class SettingKeys {
	/** Non-zero while the photo note entry is hidden on this device. */
	public static final String PHOTO_NOTE_HIDDEN = "photo_note_hidden";

	private SettingKeys() {
	}
}
