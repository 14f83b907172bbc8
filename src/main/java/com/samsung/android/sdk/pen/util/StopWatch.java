/*
 * Times a named operation in wall-clock milliseconds: construction starts the clock, and stop()
 * records the end and returns this for chaining.
 */
package com.samsung.android.sdk.pen.util;

public class StopWatch {
	private long startTime;
	private long endTime;
	private String functionName;

	public StopWatch(String funcName) {
		functionName = funcName;
		startTime = System.currentTimeMillis();
	}

	public StopWatch stop() {
		endTime = System.currentTimeMillis();
		return this;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Before stop() runs, endTime is still 0, so the result is negative.
	 */
	public long getEllapsedTime() {
		return endTime - startTime;
	}
}
