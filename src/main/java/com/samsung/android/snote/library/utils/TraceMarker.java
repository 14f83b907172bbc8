package com.samsung.android.snote.library.utils;

/**
 * Names of the sections that PerformanceTracer marks in system traces.
 */
public final class TraceMarker {

	public static final String MARKER_NOTE_TOOLBAR_VIEW_LAYOUT = "SNote:NoteToolbarViewLayout";

	private TraceMarker() {
	}
}
