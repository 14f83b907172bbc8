package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * What the open category screen shares with its list: the paths picked in selection mode, the
 * folders' contents as last read, and the listener told of each change of mode or selection.
 */
public final class CategoryRegistry {
	public static final HashSet<String> selectedPaths = new HashSet<String>();
	public static final HashMap<String, ArrayList<NoteMeta>> cache = new HashMap<String, ArrayList<NoteMeta>>();
	private static ModeChangeListener modeChangeListener;

	private CategoryRegistry() {
	}

	public static void resetSelection() {
		selectedPaths.clear();
	}

	public static void clearCache() {
		cache.clear();
	}

	public static void setModeChangeListener(ModeChangeListener listener) {
		modeChangeListener = listener;
	}

	public static void notifyModeChanged() {
		if (modeChangeListener != null) {
			modeChangeListener.onChangeMode();
		}
	}
}
