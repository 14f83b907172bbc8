package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;

/**
 * Redraws the home-screen widgets that list notes after notes changed outside the app, such as
 * after a restore.
 */
public final class FileWidgetManager {
	private static final FileWidgetManager INSTANCE = new FileWidgetManager();

	public static FileWidgetManager getInstance() {
		return INSTANCE;
	}

	/** The changed note and its new path; null for both when any note may have changed. */
	public void refresh(String path, String newPath) {
		WidgetProvider.scheduleDelayedUpdate(0);
		HomescreenWidgetProvider.sendWidgetNoteUpdate(0);
	}
}
