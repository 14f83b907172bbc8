package com.samsung.android.snote.control.core.update;

/**
 * The answer of the last update check in this process, so that a screen shows it without asking
 * the server again.
 */
public final class UpdateState {
	private static UpdateState instance = null;

	/** Whether the server reported a newer version. */
	public static boolean hasNewVersion = false;

	/** Whether a check has finished. */
	public boolean checked = false;

	private UpdateState() {
	}

	public static synchronized UpdateState getInstance() {
		if (instance == null) {
			instance = new UpdateState();
		}
		return instance;
	}
}
