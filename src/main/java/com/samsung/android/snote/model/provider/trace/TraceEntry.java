/*
 * Mutable record of the open trace: the caller's class name, the event and the start time in
 * milliseconds.
 */
package com.samsung.android.snote.model.provider.trace;

final class TraceEntry {
	public String tag = null;
	public CreateEvent event = null;
	public long startTime = 0;

	TraceEntry() {
	}
}
