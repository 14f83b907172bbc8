package com.samsung.android.snote.library.utils;

import android.os.Trace;

/**
 * Marks sections of the app's work in system traces (android.os.Trace); sections nest, and end
 * closes the latest one begun on the same thread.
 */
public final class PerformanceTracer {

	private PerformanceTracer() {
	}

	public static void begin(String marker) {
		Trace.beginSection(marker);
	}

	public static void end() {
		Trace.endSection();
	}
}
