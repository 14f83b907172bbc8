package com.samsung.android.snote.library.log;

/**
 * Log switch as library.log's callers read it; the switch itself is
 * library.debuglog.DebugSettings, shared by every Logger of the application.
 */
public final class DebugSettings {

	private DebugSettings() {
	}

	public static boolean isEnabled() {
		return com.samsung.android.snote.library.debuglog.DebugSettings.isLoggingEnabled();
	}
}
