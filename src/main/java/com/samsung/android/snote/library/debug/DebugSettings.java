package com.samsung.android.snote.library.debug;

import android.content.Context;

/**
 * Per-process log settings as the Application and the provider set them up: type 1 is the main
 * process, type 2 the provider processes. The state is library.debuglog.DebugSettings, shared by
 * every Logger of the application.
 */
public final class DebugSettings {

	public static final int TYPE_APP = 1;
	public static final int TYPE_PROVIDER = 2;

	private DebugSettings() {
	}

	/**
	 * Reads the stored log config for the process type; without one the switch stays as it is.
	 */
	public static void init(Context context, int type) {
		com.samsung.android.snote.library.debuglog.DebugSettings.applyConfig(context, type);
	}

	public static void initialize(Context context, int type) {
		init(context, type);
	}

	public static boolean isLogEnabled() {
		return com.samsung.android.snote.library.debuglog.DebugSettings.isLoggingEnabled();
	}

	public static void setLogEnabled(boolean enabled) {
		com.samsung.android.snote.library.debuglog.DebugSettings.setLoggingEnabled(enabled);
	}
}
